/*
 * Four boolean switches, all false by default. toJsonObject writes them as 1 or 0 under snake_case
 * keys.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 段落朗读（en_pred_score）的客户端参数
 */
public class PredClientParams {

	private boolean extCurSnt;
	private boolean extPhnDetails;
	private boolean extSubitemRank4;
	private boolean extWordDetails;

	public PredClientParams() {
	}

	public boolean isExtCurSnt() {
		return extCurSnt;
	}

	public boolean isExtPhnDetails() {
		return extPhnDetails;
	}

	public boolean isExtSubitemRank4() {
		return extSubitemRank4;
	}

	public boolean isExtWordDetails() {
		return extWordDetails;
	}

	public void setExtCurSnt(boolean extCurSnt) {
		this.extCurSnt = extCurSnt;
	}

	public void setExtPhnDetails(boolean extPhnDetails) {
		this.extPhnDetails = extPhnDetails;
	}

	public void setExtSubitemRank4(boolean extSubitemRank4) {
		this.extSubitemRank4 = extSubitemRank4;
	}

	public void setExtWordDetails(boolean extWordDetails) {
		this.extWordDetails = extWordDetails;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// All four keys are always written, so a default instance produces four zeros rather than
		// an empty object.
		object.put("ext_cur_snt", isExtCurSnt() ? 1 : 0);
		object.put("ext_phn_details", isExtPhnDetails() ? 1 : 0);
		object.put("ext_subitem_rank4", isExtSubitemRank4() ? 1 : 0);
		object.put("ext_word_details", isExtWordDetails() ? 1 : 0);
		return object;
	}
}
