/*
 * A Volley success listener that passes the response body, cast to String, unchanged to onSuccess
 * when the caller asked for String results; it does nothing if the callback is null.
 */
package com.tv189.education.user.util;

import com.android.volley.Response;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class SuccessListener implements Response.Listener{
    final HttpRequester httpRequester;
    final HttpCallback callback;

    SuccessListener(HttpRequester httpRequester, HttpCallback callback)
    {
        this.httpRequester = httpRequester;
        this.callback = callback;
    }
    public void deliverSuccess(String response) {
        if (callback != null){
            callback.onSuccess(response);
        }
    }

    @Override
    public void onResponse(Object response) {
        deliverSuccess((String) response);
    }

}
