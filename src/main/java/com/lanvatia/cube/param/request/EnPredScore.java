/*
 * Builds the scoring request for the en_pred_score core type. The constructor fills defaults, the
 * public setters adjust the qid and the client flags, and toJsonObject turns the whole state into
 * the request object. The client flags live in a PredClientParams object created once in the
 * constructor, so each isClientParams and setClientParams pair reads or writes that same instance.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.PredClientParams;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

public class EnPredScore extends ScoreParam {
	private String lm;
	private String qid;
	private PredClientParams _predClientParams;
	
	/**
	 * Precision 1.0 is one of the two values ScoreParam.setPrecision accepts, and the user id is
	 * copied from the config once, at construction.
	 */
	public EnPredScore(String lm) {
		setCoreType(CoreType.en_pred_score);
		setPrecision((float) 1.0);
		setLm(lm);
		setQid(null);
		setRank(Rank.rank4);
		setUserId(getConfig().getUserId());
		setRes(null);
		setAttachAudioUrl(true);
		setPredClientParams(new PredClientParams());
	}
	
	/**
	 * @return the lm
	 */
	private String getLm() {
		return lm;
	}

	/**
	 * @return the _predClientParams
	 */
	private PredClientParams getPredClientParams() {
		return _predClientParams;
	}

	/**
	 * @param lm the lm to set
	 */
	private void setLm(String lm) {
		this.lm = lm;
	}

	/**
	 * @param predClientParams
	 */
	private void setPredClientParams(PredClientParams predClientParams) {
		_predClientParams = predClientParams;
	}

	public String getQid() {
		return qid;
	}

	public boolean isClientParamsExtCurSnt() {
		return getPredClientParams().isExtCurSnt();
	}

	public boolean isClientParamsExtPhnDetails() {
		return getPredClientParams().isExtPhnDetails();
	}

	public boolean isClientParamsExtSubitemRank4() {
		return getPredClientParams().isExtSubitemRank4();
	}

	public boolean isClientParamsExtWordDetails() {
		return getPredClientParams().isExtWordDetails();
	}

	/**
	 * Changes made by these setters appear in the client_params object of the next toJsonObject
	 * call.
	 */
	public void setClientParamsExtCurSnt(boolean extCurSnt) {
		getPredClientParams().setExtCurSnt(extCurSnt);
	}

	public void setClientParamsExtPhnDetails(boolean extPhnDetails) {
		getPredClientParams().setExtPhnDetails(extPhnDetails);
	}

	public void setClientParamsExtSubitemRank4(boolean extSubitemRank4) {
		getPredClientParams().setExtSubitemRank4(extSubitemRank4);
	}

	public void setClientParamsExtWordDetails(boolean extWordDetails) {
		getPredClientParams().setExtWordDetails(extWordDetails);
	}

	public void setQid(String qid) {
		this.qid = qid;
	}
	
	@Override
	public JSONObject toJsonObject() {
		// This class does not start from super.toJsonObject(), so it writes coreType, rank and
		// precision itself.
		JSONObject object = null;
		
		try {		
			object =  new JSONObject();
			object.put("coreType", getCoreType().getType());

			JSONObject refText = new JSONObject();
			// org.json drops a key whose value is null, so while qid is unset the refText object
			// carries only lm.
			refText.put("qid", getQid());
			refText.put("lm", getLm());
			object.put("refText", refText);

			object.put("rank", getRank().rank());
			object.put("precision", getPrecision());
			object.put("attachAudioUrl", getAttachAudioUrl() ? 1 : 0);
			
			if (getUserId() != null) {
			object.put("userId", getUserId());
			}

			if (getRes() != null) {
			object.put("res", getRes());
			}
			
			if (getPredClientParams() != null) {
				object.put("client_params", getPredClientParams().toJsonObject());
			}
			
		} catch (Exception e){
			// After a failed put the stack trace is printed and the object filled so far is
			// returned, not null.
			e.printStackTrace();
		}
		
		return object;
	}
	
}
