/*
 * Voice activity detection settings with two serializations. toCreateJsonObject carries enable,
 * the res path, sampleRate, speechLowSeek and strip for engine creation. toLaunchJsonObject
 * carries only vadEnable and refDuration for each run. The same flag appears under "enable" in one
 * and "vadEnable" in the other.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音活动检测参数
 */
public class Vad {

	private boolean vadEnable;
	private String vadPath;
	/**
	 * This default equals Audio's default sample rate, but the two are separate fields, so
	 * changing one leaves the other as it was.
	 */
	private int sampleRate = 16000;
	private int speechLowSeek;
	private long refDuration;
	private boolean strip;

	public Vad(boolean vadEnable) {
		setVadEnable(vadEnable);
	}

	public long getRefDuration() {
		return refDuration;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSpeechLowSeek() {
		return speechLowSeek;
	}

	public boolean getStrip() {
		return strip;
	}

	public String getVadPath() {
		return vadPath;
	}

	public boolean isVadEnable() {
		return vadEnable;
	}

	public void setRefDuration(long refDuration) {
		this.refDuration = refDuration;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setSpeechLowSeek(int speechLowSeek) {
		this.speechLowSeek = speechLowSeek;
	}

	public void setStrip(boolean strip) {
		this.strip = strip;
	}

	public void setVadEnable(boolean vadEnable) {
		this.vadEnable = vadEnable;
	}

	public void setVadPath(String vadPath) {
		this.vadPath = vadPath;
	}

	/**
	 * 引擎创建时的 vad 配置
	 */
	public JSONObject toCreateJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("enable", isVadEnable() ? 1 : 0);
		// A null vadPath is dropped by put, so "res" is then missing.
		object.put("res", getVadPath());
		object.put("sampleRate", getSampleRate());
		object.put("speechLowSeek", getSpeechLowSeek());
		object.put("strip", getStrip() ? 1 : 0);
		return object;
	}

	/**
	 * 启动评测时的 vad 配置
	 */
	public JSONObject toLaunchJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("vadEnable", isVadEnable() ? 1 : 0);
		// refDuration is written as a long and stays 0 unless setRefDuration was called.
		object.put("refDuration", getRefDuration());
		return object;
	}
}
