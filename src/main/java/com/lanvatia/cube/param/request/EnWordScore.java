/*
 * Scoring request for a single word under the en_word_score core type. It validates its reference
 * text and relaxation factor, then adds its own keys to the base coreType, precision and rank
 * fields.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

public class EnWordScore extends ScoreParam {

	private int relaxationFactor;
	static final String TAG = "EnWordScore";

	public EnWordScore(String refText) {

		setCoreType(CoreType.en_word_score);
		setRank(Rank.rank4);
		setUserId(getConfig().getUserId());
		setPrecision((float) 1.0);
		setRes(null);
		setAttachAudioUrl(true);
		setRelaxationFactor(0);
		// Called last, so an invalid word makes the constructor throw after all other defaults are
		// set.
		setRefText(refText);
	}

	public int getRelaxationFactor() {
		return relaxationFactor;
	}

	@Override
	public void setRefText(String refText) {
		// only a single word of letters, digits and hyphens is accepted
		if (refText == null || !refText.matches("[0-9a-zA-Z\\-]+")) {
			throw new IllegalArgumentException("Invalid refText.");
		}
		
		super.setRefText(refText);
	}

	public void setRelaxationFactor(int relaxationFactor) {
		if (relaxationFactor < -10 || relaxationFactor > 10) {
			throw new IllegalArgumentException("Invalid relaxationFactor.");
		}
		this.relaxationFactor = relaxationFactor;
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject object = super.toJsonObject();
		
		// The base method returns null when it cannot build its fields, and that null is passed
		// on.
		if (object == null) {
			return null;
		}
		
		try {
			object.put("refText", getRefText());
			object.put("attachAudioUrl", getAttachAudioUrl() ? 1 : 0);
			object.put("relaxation_factor",	getRelaxationFactor());

			if (getUserId() != null) {
			object.put("userId", getUserId());
			}

			if (getRes() != null) {
			object.put("res", getRes());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}
	
}
