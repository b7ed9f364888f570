/*
 * Copies appKey and secretKey from AIConfig at construction. Later AIConfig changes do not reach
 * an existing Key, and the setters override the values for this instance only.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.AIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用授权的 appKey 与 secretKey，默认取自 AIConfig
 */
public class Key {

	private String appKey;
	private String secretKey;

	public Key() {
		setAppKey(AIConfig.getInstance().getAppKey());
		setSecretKey(AIConfig.getInstance().getSecretKey());
	}

	public String getAppKey() {
		return appKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// A key still null at this point is dropped by put, so the JSON then lacks that field.
		object.put("appKey", getAppKey());
		object.put("secretKey", getSecretKey());
		return object;
	}
}
