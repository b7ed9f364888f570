package com.lanvatia.cube.param;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.param.request.ScoreParam;
import com.lanvatia.cube.pattern.App;
import com.lanvatia.cube.pattern.Audio;
import com.lanvatia.cube.pattern.AudioCompress;
import com.lanvatia.cube.pattern.AudioType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;
import com.lanvatia.cube.pattern.Request;
import com.lanvatia.cube.pattern.Vad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch parameters for a core, in one of two modes: a raw JSON string passed through unchanged,
 * or a JSON object built from App, Audio, Request and Vad parts.
 */
public class CoreLaunchParam extends CoreParam {

	private App _app;
	
	private Audio _audio;
	
	private boolean isManual;
	
	private Request _request;
	
	private Vad _vad;
	
	
	private String _refText;

	private boolean _soundIntensityEnable;
	
	private CoreType coreType;

	/**
	 * public constructor; the given json is used as launch param as is
	 * @param jsonConfig
	 */
	public CoreLaunchParam(String jsonConfig) {
		// Must be set so the getters below return defaults and the setters do nothing, because in
		// this mode _app, _audio, _request and _vad are never assigned.
		isManual = true;
		setJsonConfig(jsonConfig);
	}
	
	/**
	 * public constructor
	 * @param isOnline
	 * @param coreType
	 * @param refText
	 * @param vadEnable
	 */
	public CoreLaunchParam(boolean isOnline, CoreType coreType, RefText refText, boolean vadEnable) {
		// This constructor does not store refText as a string, so getRefText returns null.
		setOnline(isOnline);
		
		setVad(new Vad(vadEnable));

		setApp(new App());
		setAudio(new Audio());
		setSoundIntensityEnable(false);
		
		setCoreType(coreType);
		// The request is built once here. Later setCoreType or setRefText calls do not rebuild it.
		setRequestPart(new Request(coreType, refText));
	}

	/**
	 * public constructor
	 * @param isOnline
	 * @param coreType
	 * @param refText
	 * @param vadEnable
	 */
	public CoreLaunchParam(boolean isOnline, CoreType coreType, String refText, boolean vadEnable) {
		setOnline(isOnline);
		
		setVad(new Vad(vadEnable));

		setApp(new App());
		setAudio(new Audio());
		setSoundIntensityEnable(false);
		
		setCoreType(coreType);
		setRefText(refText);
		setRequestPart(new Request(coreType, refText));
	}

	/**
	 * @return the _app
	 */
	private App getApp() {
		return _app;
	}

	/**
	 * @return the _audio
	 */
	private Audio getAudio() {
		return _audio;
	}

	/**
	 * @return the request
	 */
	private Request getRequestPart() {
		return _request;
	}

	private Vad getVad() {
		return _vad;
	}

	/**
	 * @param app the _app to set
	 */
	private void setApp(App app) {
		this._app = app;
	}

	/**
	 * @param audio the _audio to set
	 */
	private void setAudio(Audio audio) {
		this._audio = audio;
	}

	/**
	 * @param request the request to set
	 */
	private void setRequestPart(Request request) {
		this._request = request;
	}

	private void setVad(Vad vad) {
		this._vad = vad;
	}

	/**
	 * get appUserId
	 * @return
	 */
	public String getAppUserId() {
		// In manual mode every part getter returns null, 0 or false instead of reading the
		// unassigned parts.
		return isManual ? null : getApp().getUserId();
	}
	
	/**
	 * get audioChannel
	 * @return
	 */
	public int getAudioChannel() {
		return isManual ? 0 : getAudio().getChannel();
	}

	/**
	 * get audioCompress
	 * @return
	 */
	public AudioCompress getAudioCompress() {
		return isManual ? null : getAudio().getCompress();
	}

	/**
	 * get audioSampleBytes
	 * @return
	 */
	public int getAudioSampleBytes() {
		return isManual ? 0 : getAudio().getSampleBytes();
	}

	/**
	 * get audioSampleRate
	 * @return
	 */
	public int getAudioSampleRate() {
		return isManual ? 0 : getAudio().getSampleRate();
	}

	/**
	 * get audioType
	 * @return
	 */
	public AudioType getAudioType() {
		return isManual ? null : getAudio().getAudioType();
	}

	/**
	 * not supported for launch params; always throws
	 */
	@Override
	public String getCoreCreateParams() throws JSONException {
		throw new JSONException("Forbiddened.");
	}

	/**
	 * a json string used as launch param
	 */
	@Override
	public String getCoreLaunchParams() throws JSONException {
		// Any non-null jsonConfig wins, even one set later through setJsonConfig on a built
		// instance, and all other settings are then ignored.
		if (jsonConfig != null) {
			return jsonConfig;
		}
		
		JSONObject object = new JSONObject();

		object.put("coreProvideType", isOnline ? "cloud" : "native");


		if (!isOnline()) {
		// Only offline launches carry a serial number; getSerialNumber may fetch it from the core
		// service and cache it.
		object.put("serialNumber", getSerialNumber());
		}

		object.put("app", getApp().toJsonObject());

		object.put("audio", getAudio().toJsonObject());

		object.put("request", getRequestPart().toJsonObject());

		// Sent as 1 or 0, not as a JSON boolean.
		object.put("soundIntensityEnable", isSoundIntensityEnable() ? 1 : 0);

		// Uses the launch form of the Vad JSON.
		object.put("vad", getVad().toLaunchJsonObject());

		return object.toString();
	}

	public CoreType getCoreType() {
		return coreType;
	}

	/**
	 * get precision
	 * @return
	 */
	public float getPrecision() {
		return isManual ? 0f : getRequestPart().getRequest().getPrecision();
	}

	/**
	 * get rank
	 * @return
	 */
	public Rank getRank() {
		return isManual ? null : getRequestPart().getRequest().getRank();
	}

	public String getRefText() {
		return _refText;
	}

	/**
	 * get request 
	 * @return
	 */
	public ScoreParam getRequest() {
		return isManual ? null : getRequestPart().getRequest();
	}

	public long getVadRefDuration() {
		return isManual ? 0 : getVad().getRefDuration();
	}

	/**
	 * return soundIntensityEnable
	 * @return
	 */
	public boolean isSoundIntensityEnable() {
		return _soundIntensityEnable;
	}

	/**
	 * return isVadEnable
	 * @return
	 */
	public boolean isVadEnable() {
		return isManual ? false : getVad().isVadEnable();
	}

	/**
	 * set the appUserId
	 * @param appUserId
	 */
	public void setAppUserId(String appUserId) {
		// Part setters are silently ignored in manual mode.
		if (!isManual) {
		getApp().setUserId(appUserId);
		}
	}

	/**
	 * set the audioChannel
	 * @param audioChannel
	 */
	public void setAudioChannel(int audioChannel) {
		if (!isManual) {
		getAudio().setChannel(audioChannel);
		}
	}
	
	/**
	 * set the audioCompress
	 * @param compress
	 */
	public void setAudioCompress(AudioCompress compress) {	
		if (!isManual) {
		getAudio().setCompress(compress);
		}
	}

	/**
	 * set the audioSampleBytes
	 * @param audioSampleBytes
	 */
	public void setAudioSampleBytes(int audioSampleBytes) {
		if (!isManual) {
		getAudio().setSampleBytes(audioSampleBytes);
		}
	}
	
	/**
	 * set the audioSampleRate
	 * @param audioSampleRate
	 */
	public void setAudioSampleRate(int audioSampleRate) {
		if (!isManual) {
		getAudio().setSampleRate(audioSampleRate);
		}
	}
	
	/**
	 * set the audioType
	 * @param audioType
	 */
	public void setAudioType(AudioType audioType) {
		if (!isManual) {
		getAudio().setAudioType(audioType);
		}
	}

	public void setCoreType(CoreType coreType) {
		this.coreType = coreType;
	}

	/**
	 * set the precision
	 * @param precision
	 */
	public void setPrecision(float precision) {
		if (!isManual) {
		getRequestPart().getRequest().setPrecision(precision);
		}
	}

	/**
	 * set the rank
	 * @param rank
	 */
	public void setRank(Rank rank) {
		if (!isManual) {
		getRequestPart().getRequest().setRank(rank);
		}
	}

	public void setRefText(String refText) {
		_refText = refText;
	}

	/**
	 * set the request 
	 * @param request
	 */
	public void setRequest(ScoreParam request) {
		if (!isManual) {
		getRequestPart().setRequest(request);
		}
	}

	/**
	 * enable calculating sound-intensity
	 * @param soundIntensityEnable
	 */
	public void setSoundIntensityEnable(boolean soundIntensityEnable) {
		// Not guarded by isManual. The value is stored but is not output while jsonConfig is set.
		this._soundIntensityEnable = soundIntensityEnable;
	}

	/**
	 * enable vad
	 * @param vadEnable
	 */
	public void setVadEnable(boolean vadEnable) {
		if (!isManual) {
		getVad().setVadEnable(vadEnable);
		}
	}

	/**
	 * set the reference duration of VAD
	 * @param vadRefDuration
	 */
	public void setVadRefDuration(long vadRefDuration) {
		if (!isManual) {
		getVad().setRefDuration(vadRefDuration);
		}
	}
}
