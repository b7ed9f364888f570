/*
 * Base for scoring requests whose reference text is a structured RefText. It sets shared defaults
 * and adds the RefText as a nested refText object to the base fields.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;

import org.json.JSONObject;

public class OpenParam extends ScoreParam {
	
	private RefText openRefText;

	/**
	 * The core type is left to subclasses; without one, super.toJsonObject() returns null.
	 */
	public OpenParam() {
		setRank(Rank.rank4);
		setUserId(getConfig().getUserId());
		setRes(null);
		setAttachAudioUrl(true);
		setPrecision((float) 1.0);
	}

	public RefText getOpenRefText() {
		return openRefText;
	}

	public void setOpenRefText(RefText openRefText) {
		this.openRefText = openRefText;
	}

	@Override
	public JSONObject toJsonObject() {
		
		JSONObject object = null;
		
		JSONObject supObj = super.toJsonObject();
		
		if (supObj == null) {
			return null;
		}
		
		try {
			if (getOpenRefText() != null) {
			supObj.put("refText", getOpenRefText().toJsonObject());
			}

			// Assigned only after the put succeeds, so a failure returns null.
			object = supObj;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object;
	}
}
