/*
 * Holds the headers and the form body for an HttpClient request as two string maps. Both maps are
 * created in the constructor and their setters are private, so the getters return the same
 * non-null maps for the object's life. Adding a key that already exists overwrites its earlier
 * value, and entry order follows HashMap iteration.
 */
package com.lanvatia.cube.http;

import java.util.HashMap;

public class HttpParams {

	private HashMap<String, String> body;
	private HashMap<String, String> headers;

	public HttpParams() {
		setHeaders(new HashMap<String, String>());
		setBody(new HashMap<String, String>());
	}

	private void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	private void setBody(HashMap<String, String> body) {
		this.body = body;
	}

	public void addHeader(String header, String value) {
		getHeaders().put(header, value);
	}

	public void addBodyParam(String param, String value) {
		getBody().put(param, value);
	}

	public void removeHeader(String header) {
		getHeaders().remove(header);
	}

	public void removeBodyParam(String param) {
		getBody().remove(param);
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public HashMap<String, String> getBody() {
		return body;
	}

}
