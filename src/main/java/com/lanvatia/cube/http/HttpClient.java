/*
 * Sends one configured HTTP request through HttpURLConnection and returns the response body as a
 * string. Callers set url, method, timeout and an HttpParams through the setters, then call
 * execute. Headers from the params go onto the connection, and the body map is encoded as a
 * key=value query string written to the request stream. The response is read as UTF-8 and its
 * lines are joined into one string. Any IOException makes execute return null instead of throwing.
 */
package com.lanvatia.cube.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class HttpClient {

	final static String TAG = "HttpClient";

	private int connectTimeout;
	private HttpMethod method;
	private HttpParams params;
	private Protocol protocol;
	private URL url;

	public HttpClient() {
	}

	/**
	 * Joins a map into "k=v&k=v" form, so {a=1, b=2} becomes "a=1&b=2" in HashMap iteration order;
	 * keys and values are appended as they are. A null or empty map yields null.
	 */
	private String buildQueryString(HashMap<String, String> params) {
		String queryString = null;

		if ((null != params) && (!params.isEmpty())) {
			StringBuilder sb = new StringBuilder();
			Set<Entry<String, String>> entrys = params.entrySet();
			for (Entry<String, String> entry : entrys) {
				sb.append(entry.getKey()).append("=").append(entry.getValue())
						.append("&");
			}
			// Cuts off the single "&" left after the last pair.
			sb = new StringBuilder(sb.substring(0, sb.length() - 1));
			queryString = sb.toString();
		}

		return queryString;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public void setParams(HttpParams params) {
		this.params = params;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public Protocol getProtocol() {
		return protocol;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public URL getUrl() {
		return url;
	}

	public HttpParams getParams() {
		return params;
	}

	/**
	 * url and method must be set before calling; the connection is opened from url and the method
	 * name comes from method's toString.
	 */
	public String execute() {
		String result = null;

		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// 1. 设置输入输出
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// 2. 设置请求方式
			conn.setRequestMethod(method.toString());
			
			// 3. 设置请求头
			if (null != params) {
				HashMap<String, String> headers = params.getHeaders();
				if ((null != headers) && (!headers.isEmpty())) {
					Set<Entry<String, String>> entrys = headers.entrySet();
					for (Entry<String, String> entry : entrys) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}

			// 4. 设置连接超时
			conn.setConnectTimeout(connectTimeout);
			// The read timeout is fixed at 5000 ms, while the connect timeout comes from
			// setConnectTimeout.
			conn.setReadTimeout(5000);

			// 5.1 without parameters no output stream is opened
			OutputStream os = null;
			// 5.2 open I/O stream and send query string which contains the parameters
			if (null != params) {
				// Getting the output stream connects implicitly, so the body is sent before the
				// explicit connect call below.
				os = conn.getOutputStream();
				String paramString = buildQueryString(params.getBody());
				// The body is encoded with the platform default charset, while the response is
				// decoded as UTF-8.
				os.write(paramString.getBytes());
				os.flush();
			}

			try {
				// A failure here is only logged; getInputStream below then tries the connection
				// again and its IOException ends the request.
				conn.connect();
			} catch (IOException e) {
				Log.e(TAG, "", e);
			}
			
			// HttpURLConnection throws IOException here for error status codes, so a 4xx or 5xx
			// reply leads to a null result.
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF8");
			BufferedReader reader = new BufferedReader(isr);
			String line;
			StringBuilder sb = new StringBuilder();
			// readLine drops line breaks, so a multi-line body comes back as one line with its
			// lines run together.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			
			conn.disconnect();
			if (null != reader) {
				reader.close();
			}
			if (null != isr) {
				isr.close();
			}
			if (null != is) {
				is.close();
			}
			if (null != os) {
				os.close();
			}
			result = sb.toString();
		} catch (IOException e) {
		}

		// Null means an IOException occurred somewhere after the connection was opened.
		return result;
	}

}
