/*
 * Adapts Volley error callbacks to HttpRequester.HttpCallback by forwarding the VolleyError
 * unchanged to onFailed, and skips the call when no callback was supplied.
 */
package com.tv189.education.user.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class FailureListener implements Response.ErrorListener {
    final HttpRequester httpRequester;
    final HttpCallback callback;

    FailureListener(HttpRequester httpRequester, HttpCallback callback) {
        this.httpRequester = httpRequester;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
