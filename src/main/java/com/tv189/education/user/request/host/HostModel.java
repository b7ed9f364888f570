/*
 * Fetches the host configuration on each call and hands the received Host to UrlHolder.setHost,
 * which caches and persists it; a failed request only logs, so previously saved hosts stay in
 * place.
 */
package com.tv189.education.user.request.host;

import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;

public class HostModel {
    static final String TAG = HostModel.class.getSimpleName();

    public static void getAndSaveHost() {
        HttpRequester<Host> requester = new HttpRequester<Host>();
        requester.get("http://config.example/config.php", Host.class,
                new HttpRequester.HttpCallback<Host>() {

            @Override
            public void onFailed(VolleyError e) {
                Log.e(TAG, "Host set failed.");
            }

            @Override
            public void onSuccess(Host response) {
                UrlHolder.setHost(response);
            }
        });
    }
}
