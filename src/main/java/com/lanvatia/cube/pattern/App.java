/*
 * Copies userId from the AIConfig singleton when constructed. toJsonObject writes it under
 * "userId", and a null value leaves that key out, because org.json's put removes the mapping.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.AIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用参数，userId 默认取自 AIConfig
 */
public class App {

	private String userId;

	public App() {
		setUserId(AIConfig.getInstance().getUserId());
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("userId", getUserId());
		return object;
	}
}
