/*
 * Holds the settings used to create the speech engine and renders them as the JSON string returned
 * by getCoreCreateParams. It works in one of two modes. Manual mode keeps a caller-supplied JSON
 * string verbatim and leaves all component objects null. Component mode holds Key, Provision and
 * Vad objects plus either a Cloud or a Native part, and builds the JSON from them. The public
 * getters and setters forward to those components. In manual mode the getters return null, 0 or
 * false and the setters do nothing, because there are no components to forward to.
 */
package com.lanvatia.cube.param;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.pattern.Cloud;
import com.lanvatia.cube.pattern.Key;
import com.lanvatia.cube.pattern.Native;
import com.lanvatia.cube.pattern.Provision;
import com.lanvatia.cube.pattern.Vad;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承CoreParam
 */
public class CoreCreateParam extends CoreParam {

	final static String TAG = "CoreCreateParam";

	private Cloud _cloud;
	private Key _key;
	private Native _native;
	private Provision _provision;
	private Vad _vad;
	/**
	 * True only after the JSON-string constructor; every component getter and setter checks it
	 * first, because _key, _provision and _vad are null in that mode.
	 */
	private boolean isManual;
	/**
	 * Rebuilt from scratch on each getCoreCreateParams call; insertJson writes into it, so it must
	 * be assigned before insertJson runs.
	 */
	private volatile JSONObject engineParams;

	/**
	 * Online defaults: a Cloud with its default server, VAD off, no native part.
	 */
	public CoreCreateParam() {
		setNative(null);
		setOnline(true);
		setKey(new Key());
		setProvision1(new Provision());
		setCloud(new Cloud("ws://cloud.speech.example:8080"));
		setVad(new Vad(false));
	}

	public CoreCreateParam(String jsonConfig) {
		isManual = true;
		setJsonConfig(jsonConfig);
	}

	/**
	 * 在线评测初始化构造实践
	 * 
	 * @param cloudServer
	 *            语音云服务器地址
	 * @param cloudConnectTimeout
	 *            服务器连接超时时间
	 * @param cloudServerTimeout
	 *            评测超时时间
	 * @param vadEnable
	 *            是否使用vad
	 */
	public CoreCreateParam(String cloudServer, int cloudConnectTimeout,
			int cloudServerTimeout, boolean vadEnable) {
		setNative(null);
		setOnline(true);
		setKey(new Key());
		setProvision1(new Provision());
		setCloud(new Cloud(cloudServer, cloudConnectTimeout, cloudServerTimeout));
		setVad(new Vad(vadEnable));
	}

	/**
	 * 离线评测初始化构造实践
	 * 
	 * @param nativeResources
	 *            声学包路径列表
	 * @param vadEnable
	 *            是否使用vad
	 */
	public CoreCreateParam(List<NativeResource> nativeResources,
			boolean vadEnable) {
		// Offline mode has no Cloud, so the cloud getters return 0, null or false and the cloud
		// setters are skipped.
		setCloud(null);
		setOnline(false);
		setKey(new Key());
		setNative(new Native(nativeResources));
		setProvision1(new Provision());
		setVad(new Vad(vadEnable));
	}

	private Cloud getCloud() {
		return _cloud;
	}

	private Key getKey() {
		return _key;
	}

	private Native getNative() {
		return _native;
	}

	private Provision getProvision1() {
		return _provision;
	}

	private Vad getVad() {
		return _vad;
	}

	private void setCloud(Cloud obj) {
		_cloud = obj;
	}

	private void setKey(Key obj) {
		_key = obj;
	}

	private void setNative(Native obj) {
		_native = obj;
	}

	private void setProvision1(Provision obj) {
		_provision = obj;
	}

	private void setVad(Vad obj) {
		_vad = obj;
	}

	/**
	 * Copies every top-level key of obj into engineParams, which flattens the Key and Provision
	 * fields into the root object. A key that appears in both takes the value inserted last, which
	 * is Provision's.
	 */
	private void insertJson(JSONObject obj) throws JSONException {
		if (null != obj) {
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				engineParams.put(key, obj.get(key));
			}
		}
	}

	public String getAppKey() {
		// Only manual mode is checked here; the other constructors always create a Key, so getKey
		// cannot be null in this branch.
		return isManual ? null : getKey().getAppKey();
	}

	public int getCloudConnectTimeout() {
		// The null check on _cloud covers offline mode, where no Cloud exists.
		return isManual || null == _cloud ? 0 : getCloud().getConnectTimeout();
	}

	public String getCloudServer() {
		return isManual || null == _cloud ? null : getCloud().getServer();
	}

	public String getCloudServerList() {
		return isManual || null == _cloud ? null : getCloud().getServerList();
	}

	public int getCloudServerTimeout() {
		return isManual || null == _cloud ? 0 : getCloud().getServerTimeout();
	}

	@Override
	public String getCoreCreateParams() throws JSONException {
		String params = null;

		// A jsonConfig, set by the manual constructor, takes precedence and is returned unchanged
		// without building anything.
		if (null != jsonConfig) {
			params = jsonConfig;
		} else {
			engineParams = new JSONObject();

			if (null != _key) {
				insertJson(getKey().toJsonObject());
			}
			if (null != _provision) {
				insertJson(getProvision1().toJsonObject());
			}
			// Unlike Key and Provision, the cloud, native and vad settings are nested under their
			// own keys rather than merged into the root.
			if (null != _cloud) {
				engineParams.put("cloud", getCloud().toJsonObject());
			}
			if (null != _native) {
				engineParams.put("native", getNative().toJsonObject());
			}
			if (null != _vad) {
				engineParams.put("vad", getVad().toCreateJsonObject());
			}
			params = engineParams.toString();
		}

		return params;
	}

	@Override
	public String getCoreLaunchParams() throws JSONException {
		// Always throws; this object only provides creation parameters, never launch parameters.
		throw new JSONException("Forbiddened.");
	}

	public List<NativeResource> getNativeResources() {
		return isManual || null == _native ? null : getNative().getNativeResources();
	}

	public String getProvision() {
		return isManual ? null : getProvision1().getProvisionPath();
	}

	public String getSecretKey() {
		return isManual ? null : getKey().getSecretKey();
	}

	public CoreType[] getSupportCoreTypes() {
		CoreType[] coreTypes = null;

		// Cloud support takes precedence: whenever a Cloud exists, the fixed list of seven types
		// is returned even if native resources are also set.
		if (null != _cloud) {
			coreTypes = new CoreType[] { CoreType.en_word_score,
					CoreType.en_sent_score, CoreType.en_pred_score,
					CoreType.en_sent_syn, CoreType.cn_word_score,
					CoreType.cn_sent_score, CoreType.cn_sent_syn };
		} else if (null != _native && null != _native.getNativeResources()
				&& !_native.getNativeResources().isEmpty()) {
			// One entry per native resource, in list order; the method returns null when there is
			// neither a Cloud nor a non-empty native list.
			List<NativeResource> nativeResources = _native.getNativeResources();
			coreTypes = new CoreType[nativeResources.size()];
			for (NativeResource nativeResource : nativeResources) {
				coreTypes[nativeResources.indexOf(nativeResource)] = nativeResource
						.getCoreType();
			}
		}
		return coreTypes;
	}

	public String getVadResPath() {
		return isManual ? null : getVad().getVadPath();
	}

	public int getVadSampleRate() {
		return isManual ? 0 : getVad().getSampleRate();
	}

	public int getVadSpeechLowSeek() {
		return isManual ? 0 : getVad().getSpeechLowSeek();
	}

	public boolean isCloudEnable() {
		return isManual || null == _cloud ? false : getCloud().isEnable();
	}

	public boolean isNativeEnable() {
		return isManual || null == _native ? false : getNative().isEnable();
	}

	public boolean isVadEnable() {
		// getVad is safe here only because every non-manual constructor creates a Vad.
		return isManual ? false : getVad().isVadEnable();
	}

	public boolean isVadStrip() {
		return isManual ? false : getVad().getStrip();
	}

	public void setAppKey(String appKey) {
		if (!isManual) {
			getKey().setAppKey(appKey);
		}
	}

	public void setCloudConnectTimeout(int connectTimeout) {
		// Cloud and native setters check for a null part instead of isManual; in manual mode both
		// parts are null, so these setters do nothing there as well.
		if (null != _cloud) {
			getCloud().setConnectTimeout(connectTimeout);
		}
	}

	public void setCloudEnable(boolean enable) {
		if (null != _cloud) {
			getCloud().setEnable(enable);
		}
	}

	public void setCloudServer(String server) {
		if (null != _cloud) {
			getCloud().setServer(server);
		}
	}

	public void setCloudServerList(String serverList) {
		if (null != _cloud) {
			getCloud().setServerList(serverList);
		}
	}

	public void setCloudServerTimeout(int serverTimeout) {
		if (null != _cloud) {
			getCloud().setServerTimeout(serverTimeout);
		}
	}

	public void setNativeEnable(boolean enable) {
		if (null != _native) {
			getNative().setEnable(enable);
		}
	}

	public void setNativeResources(List<NativeResource> nativeResources) {
		if (null != _native) {
			getNative().setNativeResources(nativeResources);
		}
	}

	public void setProvision(String provisionPath) {
		if (!isManual) {
			getProvision1().setProvisionPath(provisionPath);
		}
	}

	public void setSecretKey(String secretKey) {
		if (!isManual) {
			getKey().setSecretKey(secretKey);
		}
	}

	public void setVadEnable(boolean vadEnable) {
		if (!isManual) {
			getVad().setVadEnable(vadEnable);
		}
	}

	public void setVadResPath(String vadPath) {
		if (!isManual) {
			getVad().setVadPath(vadPath);
		}
	}

	public void setVadSampleRate(int sampleRate) {
		if (!isManual) {
			getVad().setSampleRate(sampleRate);
		}
	}

	public void setVadSpeechLowSeek(int speechLowSeek) {
		if (!isManual) {
			getVad().setSpeechLowSeek(speechLowSeek);
		}
	}

	public void setVadStrip(boolean strip) {
		if (!isManual) {
			getVad().setStrip(strip);
		}
	}

}
