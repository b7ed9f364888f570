/*
 * Cloud scoring settings that toJsonObject serializes. Only server is required; connectTimeout and
 * serverTimeout default to 20 and 60 unless the three-argument constructor or the setters change
 * them. Enable defaults to true.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端评测参数
 */
public class Cloud {

	private boolean enable = true;
	private String server;
	private String serverList;
	/**
	 * The default applies only through the one-argument constructor; the other constructor
	 * replaces both timeouts.
	 */
	private int connectTimeout = 20;
	private int serverTimeout = 60;

	public Cloud(String server) {
		setServer(server);
	}

	public Cloud(String server, int connectTimeout, int serverTimeout) {
		setServer(server);
		setConnectTimeout(connectTimeout);
		setServerTimeout(serverTimeout);
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getServer() {
		return server;
	}

	public String getServerList() {
		return serverList;
	}

	public int getServerTimeout() {
		return serverTimeout;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setServerList(String serverList) {
		this.serverList = serverList;
	}

	public void setServerTimeout(int serverTimeout) {
		this.serverTimeout = serverTimeout;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// The flag is written as the integer 1 or 0, not as a JSON boolean.
		object.put("enable", isEnable() ? 1 : 0);
		object.put("server", getServer());
		// No constructor sets serverList, so unless setServerList is called it is null and put
		// leaves the key out; a null server is dropped the same way.
		object.put("serverList", getServerList());
		object.put("connectTimeout", getConnectTimeout());
		object.put("serverTimeout", getServerTimeout());
		return object;
	}
}
