/*
 * Builds the scoring request for the en_sent_score core type. The constructor creates one
 * SentResult and one SentContiSpeech, and the public accessors read and change those two objects
 * in place, so their state is what toJsonObject later nests under result and contispeech.
 * Precision, userId and attachAudioUrl are not set by the constructor and keep their field
 * defaults unless a caller sets them.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Continue;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.SentContiSpeech;
import com.lanvatia.cube.pattern.SentResult;

import org.json.JSONObject;

public class EnSentScore extends ScoreParam {
	
	private SentContiSpeech _sentContiSpeech;
	/**
	 * Stays 0 unless set, and setRelaxationFactor keeps it within -10 to 10.
	 */
	private int relaxationFactor;
	private SentResult _sentResult;

	public EnSentScore(String refText) {
		setCoreType(CoreType.en_sent_score);
		setRefText(refText);
		setRank(Rank.rank4);
		
		setSentResult(new SentResult());
		setSentContiSpeech(new SentContiSpeech());
	}

	/**
	 * @return the _sentContiSpeech
	 */
	private SentContiSpeech getSentContiSpeech() {
		return _sentContiSpeech;
	}

	/**
	 * @return the _sentResult
	 */
	private SentResult getSentResult() {
		return _sentResult;
	}

	/**
	 * @param sentContiSpeech the _sentContiSpeech to set
	 */
	private void setSentContiSpeech(SentContiSpeech sentContiSpeech) {
		_sentContiSpeech = sentContiSpeech;
	}

	/**
	 * @param sentResult the _sentResult to set
	 */
	private void setSentResult(SentResult sentResult) {
		_sentResult = sentResult;
	}

	public Continue[] getContiSpeechConn() {
		return getSentContiSpeech().getConn();
	}

	public int getRelaxationFactor() {
		return relaxationFactor;
	}

	/**
	 * Returns the noconn array of the continuous-speech settings.
	 */
	public Continue[] isContiSpeechNoConn() {
		return getSentContiSpeech().getNoconn();
	}

	public boolean isContiSpeechUseOnlyConti() {
		return getSentContiSpeech().isUseOnlyConti();
	}

	public boolean isResultDetailsRaw() {
		return getSentResult().isResultDetailsRaw();
	}

	public boolean isResultDetailsSym() {
		return getSentResult().isResultDetailsSym();
	}

	/**
	 * Reads the same useOnlyConti flag as isContiSpeechUseOnlyConti, and setResultUseContiSpeech
	 * likewise writes that flag.
	 */
	public boolean isResultUseContiSpeech() {
		return getSentContiSpeech().isUseOnlyConti();
	}

	public void setContiSpeechConn(Continue[] connContis) {
		getSentContiSpeech().setConn(connContis);
	}

	public void setContiSpeechNoConn(Continue[] noconnContis) {
		getSentContiSpeech().setNoconn(noconnContis);
	}

	public void setContiSpeechUseOnlyConti(boolean useOnlyConti) {
		getSentContiSpeech().setUseOnlyConti(useOnlyConti);
	}

	@Override
	public void setCoreType(CoreType coreType) {
		super.setCoreType(coreType);
	}

	public void setRelaxationFactor(int relaxationFactor) {
		// Bounds are inclusive: 10 and -10 are stored, while 11 throws IllegalArgumentException
		// and leaves the old value in place.
		if (relaxationFactor < -10 || relaxationFactor > 10) {
			throw new IllegalArgumentException("Invalid relaxationFactor.");
		}
		this.relaxationFactor = relaxationFactor;
	}

	public void setResultDetailsRaw(boolean resultDetailsRaw) {
		getSentResult().setResultDetailsRaw(resultDetailsRaw);
	}

	public void setResultDetailsSym(boolean resultDetailsSym) {
		getSentResult().setResultDetailsSym(resultDetailsSym);
	}

	public void setResultUseContiSpeech(boolean useOnlyConti) {
		getSentContiSpeech().setUseOnlyConti(useOnlyConti);
	}
	
	@Override
	public JSONObject toJsonObject() {
		
		// Builds its own object rather than calling super.toJsonObject(), and writes no precision
		// key.
		JSONObject object = new JSONObject();
		
		try {
			object.put("coreType", getCoreType().getType());
			object.put("refText", getRefText());
			object.put("rank", getRank().rank());
			object.put("attachAudioUrl", getAttachAudioUrl() ? 1 : 0);
			object.put("relaxation_factor", getRelaxationFactor());

			if (getUserId() != null) {
			object.put("userId", getUserId());
			}

			if (getRes() != null) {
			object.put("res", getRes());
			}
			
			// Both parts are created in the constructor and their setters are private, so these
			// checks pass for every instance.
			if (_sentResult != null) {
			object.put("result", getSentResult().toJsonObject());
			}
			
			if (_sentContiSpeech != null) {
			object.put("contispeech", getSentContiSpeech().toJsonObject());
			}

		} catch (Exception e) {
			// After a failed put the stack trace is printed and the partly filled object is still
			// returned.
			e.printStackTrace();
		}
		
		return object;
	}	
}
