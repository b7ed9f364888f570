/*
 * Adapts the logout answer to the caller's callback: a non-null result goes to its onSuccess and a
 * non-null error to its onFailed. A null result or a null error is dropped, and the caller then
 * hears nothing.
 */
package com.tv189.education.user.request.account;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;

class LogoutCallback implements HttpRequester.HttpCallback<BaseBeans> {
    final AccountApi owner;
    final HttpRequester.HttpCallback callback;

    LogoutCallback(AccountApi owner, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseBeans baseBeans) {
        deliver(baseBeans);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null) {
            callback.onFailed(error);
        }
    }

    /**
     * 处理返回结果
     */
    public void deliver(BaseBeans baseBeans) {
        if(baseBeans != null){
            callback.onSuccess(baseBeans);
        }
    }
}
