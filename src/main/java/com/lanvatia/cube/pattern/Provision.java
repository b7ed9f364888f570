/*
 * Takes the provision file path from AIConfig at construction and writes it under "provision". A
 * null path leaves the key out.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.AIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权文件路径，默认取自 AIConfig
 */
public class Provision {

	private String provisionPath;

	public Provision() {
		setProvisionPath(AIConfig.getInstance().getProvisionFile());
	}

	public String getProvisionPath() {
		return provisionPath;
	}

	public void setProvisionPath(String provisionPath) {
		this.provisionPath = provisionPath;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("provision", getProvisionPath());
		return object;
	}
}
