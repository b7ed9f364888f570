package com.lanvatia.cube.param.request;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

/**
 * Shared scoring fields. toJsonObject writes only coreType, precision and rank, and subclasses add
 * the rest.
 */
public class ScoreParam {

	private boolean attachAudioUrl;
	private CoreType coreType;
	private AIConfig mConfig;
	private float precision;
	private Rank rank;
	private String refText;
	private String res;
	private String userId;

	/**
	 * @return the attachAudioUrl
	 */
	public boolean getAttachAudioUrl() {
		return attachAudioUrl;
	}
	protected AIConfig getConfig() {
		if (mConfig == null){
			mConfig = AIConfig.getInstance();
		}
		return mConfig;
	}
	
	/**
	 * @return the coreType
	 */
	public CoreType getCoreType(){
		return coreType;
	}
	/**
	 * @return the precision
	 */
	public float getPrecision() {
		return precision;
	}
	/**
	 * @return the rank
	 */
	public Rank getRank() {
		return rank;
	}
	/**
	 * @return the refText
	 */
	public String getRefText() {
		return refText;
	}

	/**
	 * @return the res
	 */
	public String getRes() {
		return res;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param attachAudioUrl the attachAudioUrl to set
	 */
	public void setAttachAudioUrl(boolean attachAudioUrl) {
		this.attachAudioUrl = attachAudioUrl;
	}
	
	/**
     * set the coreType
     * @param coreType
     */
	public void setCoreType(CoreType coreType) {
		this.coreType = coreType;
	}

    /**
	 * @param precision the precision to set, either 0.5 or 1.0
	 */
	public void setPrecision(float precision) {
		
		// This is an exact float compare; both values are exactly representable, so the literals
		// 0.5f and 1.0f pass. A precision that is never set stays 0 without going through this
		// check.
		if (0.5f != precision && 1.0f != precision) {
			throw new IllegalArgumentException("Invalid precision.");
		}
		this.precision = precision;
	}


	/**
	 * @param rank the rank to set
	 */
	public void setRank(Rank rank) {
		this.rank = rank;
	}

	/**
	 * @param refText the refText to set
	 */
	public void setRefText(String refText) {
		this.refText = refText;
	}

	/**
	 * @param res the res to set
	 */
	public void setRes(String res) {
		this.res = res;
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public JSONObject toJsonObject() {
		JSONObject object = null;
		
		try {
			object = new JSONObject();
			object.put("coreType", getCoreType().getType());
			object.put("precision", getPrecision());
			object.put("rank", getRank().rank());
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a null coreType or rank, yields null rather than a partial
			// object, and subclasses test for it.
			object = null;
		}
		
		return object;
	}
}
