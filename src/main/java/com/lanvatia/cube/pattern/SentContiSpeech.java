/*
 * Holds conn and noconn arrays of Continue plus the useOnlyConti switch. toJsonObject emits only
 * useOnlyConti, as 1 or 0.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 句子连读参数
 */
public class SentContiSpeech {

	private Continue[] conn;
	private Continue[] noconn;
	private boolean useOnlyConti;

	public SentContiSpeech() {
	}

	public Continue[] getConn() {
		return conn;
	}

	public Continue[] getNoconn() {
		return noconn;
	}

	public boolean isUseOnlyConti() {
		return useOnlyConti;
	}

	public void setConn(Continue[] conn) {
		this.conn = conn;
	}

	public void setNoconn(Continue[] noconn) {
		this.noconn = noconn;
	}

	public void setUseOnlyConti(boolean useOnlyConti) {
		this.useOnlyConti = useOnlyConti;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("useOnlyConti", isUseOnlyConti() ? 1 : 0);
		return object;
	}
}
