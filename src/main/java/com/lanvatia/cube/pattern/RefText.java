/*
 * toJsonObject returns the same inner object every time, so callers add fields to it in place.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

/**
 * 开放题型（如情景问答）的参考文本，以 JSON 对象发送给引擎
 */
public class RefText {

	private JSONObject json = new JSONObject();

	public JSONObject toJsonObject() {
		return json;
	}
}
