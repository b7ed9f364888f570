/*
 * Requests a device serial number from an authentication server. requestSerialNumber signs the app
 * key, a millisecond timestamp, the secret key and the device ID with SHA-1. It posts these fields
 * together with the user ID through HttpClient and reads the "serialNumber" field from the JSON
 * reply.
 */
package com.lanvatia.cube.http;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.FileHelper;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpFactory {

	final static String TAG = "HttpFactory";
	
	public String requestSerialNumber(String deviceID) {
		String serialNumber = null;
		
		AIConfig aiConfig = AIConfig.getInstance();
		
		long   timestamp = System.currentTimeMillis();
		String timestampStr = (String.valueOf(timestamp)).trim();

		String appKey = aiConfig.getAppKey();
		String secretKey = aiConfig.getSecretKey();
		
		// Parts are joined with no separator: appKey "k", timestamp "1000", secretKey "s",
		// deviceID "d" give "k1000sd".
		String signStr = appKey + timestampStr + secretKey + deviceID;
		String sign = FileHelper.sha1(signStr);	// 根据四个参数生成的签名
		
		String userId = aiConfig.getUserId();
		
		HttpParams params = new HttpParams();
		params.addBodyParam("appKey", appKey);
		params.addBodyParam("timestamp", timestampStr);
		params.addBodyParam("deviceId", deviceID);
		params.addBodyParam("sig", sign);
		params.addBodyParam("userId", userId);
		// The signature and the timestamp are sent together, so the server can rebuild signStr
		// from the same values.
		URL url = null;
		try {
			url = new URL("http://auth.speech.example:8001/device");
			HttpClient client = new HttpClient();
			client.setUrl(url);
			client.setConnectTimeout(5000);
			client.setProtocol(Protocol.HTTP);
			client.setMethod(HttpMethod.POST);
			client.setParams(params);
			String response = client.execute();
			Log.d(TAG, "response->" + response);
			// A null response from HttpClient, a JSON parse error or a missing "serialNumber" key
			// all leave the result null.
			if (null != response) {
				JSONObject json = new JSONObject(response);
				serialNumber = (String) json.get("serialNumber");
			}
		} catch (MalformedURLException e) {
		} catch (JSONException e) {
		}
		
		return serialNumber;
	}

}
