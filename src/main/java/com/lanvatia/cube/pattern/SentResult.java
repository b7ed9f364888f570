/*
 * Two detail switches serialized as a nested object, so a default instance produces
 * {"details":{"raw":0,"sym":0}}.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 句子评测结果的细节选项
 */
public class SentResult {

	private boolean resultDetailsRaw;
	private boolean resultDetailsSym;

	public SentResult() {
	}

	public boolean isResultDetailsRaw() {
		return resultDetailsRaw;
	}

	public boolean isResultDetailsSym() {
		return resultDetailsSym;
	}

	public void setResultDetailsRaw(boolean resultDetailsRaw) {
		this.resultDetailsRaw = resultDetailsRaw;
	}

	public void setResultDetailsSym(boolean resultDetailsSym) {
		this.resultDetailsSym = resultDetailsSym;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject details = new JSONObject();
		details.put("raw", isResultDetailsRaw() ? 1 : 0);
		details.put("sym", isResultDetailsSym() ? 1 : 0);
		JSONObject object = new JSONObject();
		object.put("details", details);
		return object;
	}
}
