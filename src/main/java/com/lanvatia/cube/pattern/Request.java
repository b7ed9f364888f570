/*
 * Picks the ScoreParam subclass for a core type. The String constructor maps three English scoring
 * types to their own classes and builds a generic rank4 ScoreParam for the rest. The RefText
 * constructor uses EnScneScore for en_scne_exam and an OpenParam for any other type.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.param.request.EnPredScore;
import com.lanvatia.cube.param.request.EnScneScore;
import com.lanvatia.cube.param.request.EnSentScore;
import com.lanvatia.cube.param.request.EnWordScore;
import com.lanvatia.cube.param.request.OpenParam;
import com.lanvatia.cube.param.request.ScoreParam;

import org.json.JSONObject;

/**
 * 评测请求，按核心类型选取请求参数类
 */
public class Request {

	private ScoreParam request;

	public Request(CoreType coreType, String refText) {
		if (coreType == CoreType.en_word_score) {
			setRequest(new EnWordScore(refText));
		} else if (coreType == CoreType.en_sent_score) {
			setRequest(new EnSentScore(refText));
		} else if (coreType == CoreType.en_pred_score) {
			setRequest(new EnPredScore(refText));
		} else {
			// For example, cn_word_score with "ni hao" gives a plain ScoreParam holding
			// cn_word_score, rank4 and that text.
			ScoreParam param = new ScoreParam();
			param.setCoreType(coreType);
			param.setRank(Rank.rank4);
			param.setRefText(refText);
			setRequest(param);
		}
	}

	public Request(CoreType coreType, RefText refText) {
		if (coreType == CoreType.en_scne_exam) {
			setRequest(new EnScneScore(refText));
		} else {
			OpenParam param = new OpenParam();
			param.setCoreType(coreType);
			param.setOpenRefText(refText);
			setRequest(param);
		}
	}

	public ScoreParam getRequest() {
		return request;
	}

	public void setRequest(ScoreParam request) {
		this.request = request;
	}

	public JSONObject toJsonObject() {
		// This delegates entirely to the chosen parameter object, so the JSON layout depends on
		// which constructor branch ran.
		return getRequest().toJsonObject();
	}
}
