/*
 * Turns a list of native resources into one JSON object keyed by core type name. Each entry holds
 * a res path made from the resource directory, the platform separator and the resource name.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.cube.NativeResource;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地评测参数：每个核心类型一个资源
 */
public class Native {

	private boolean enable = true;
	private List<NativeResource> nativeResources;

	public Native(List<NativeResource> nativeResources) {
		setNativeResources(nativeResources);
	}

	public List<NativeResource> getNativeResources() {
		return nativeResources;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setNativeResources(List<NativeResource> nativeResources) {
		this.nativeResources = nativeResources;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// A null list gives an empty object {}.
		if (null != nativeResources) {
			for (NativeResource resource : nativeResources) {
				// A resource with a null core type or a null directory is skipped silently.
				if (null != resource.getCoreType() && null != resource.getResDir()) {
					JSONObject res = new JSONObject();
					res.put("res", resource.getResDir() + File.separator + resource.getResName());
					// put replaces any earlier entry, so when two resources share a core type, the
					// later one in the list wins. For example, dir "/r" and name "x" give
					// {"res":"/r/x"}.
					object.put(resource.getCoreType().getType(), res);
				}
			}
		}
		return object;
	}
}
