/*
 * Scoring request for the en_scne_exam core type, whose reference text is a RefText object that
 * OpenParam serializes under refText.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;

import org.json.JSONObject;

public class EnScneScore extends OpenParam {

	public EnScneScore(RefText refText) {
		// The other defaults repeat those the OpenParam constructor has already set.
		setCoreType(CoreType.en_scne_exam);
		setRank(Rank.rank4);
		setUserId(getConfig().getUserId());
		setRes(null);
		setAttachAudioUrl(true);
		setPrecision((float) 1.0);
		setOpenRefText(refText);
	}
	
	@Override
	public JSONObject toJsonObject() {
		return super.toJsonObject();
	}
	
}
