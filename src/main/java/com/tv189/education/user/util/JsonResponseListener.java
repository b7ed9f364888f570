/*
 * A Volley success listener that logs the raw body, parses it into the requested class with
 * HttpRequester's shared Gson, and passes the object to onSuccess.
 */
package com.tv189.education.user.util;

import android.util.Log;

import com.android.volley.Response;
import com.tv189.education.user.request.error.RequestError;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class JsonResponseListener implements Response.Listener{
    final HttpRequester httpRequester;
    final Class responseClass;
    final HttpCallback callback;
    final String url;

    JsonResponseListener(HttpRequester httpRequester, Class responseClass, HttpCallback callback, String url) {
        this.httpRequester = httpRequester;
        this.responseClass = responseClass;
        this.callback = callback;
        this.url = url;
    }

    public void deliverResponse(String response) {
        Log.i("response", response);
        Object result;
        // If parsing fails, onFailed receives a RequestError that names the url, and the method
        // returns, so onSuccess is not called for that response. Gson returns null for an empty
        // body, and that null reaches onSuccess.
        try {
            result = HttpRequester.gson.fromJson(response, this.responseClass);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(new RequestError("Response json parsed failed while requesting:"+url, e));
            }
            return;
        }
        if (callback != null)
        {
            callback.onSuccess(result);
        }

    }

    @Override
    public void onResponse(Object response) {
        deliverResponse((String) response);
    }

}
