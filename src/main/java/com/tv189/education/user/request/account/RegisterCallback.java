/*
 * Passes the reply of AccountApi.register on to the caller's callback. A non-null
 * RegisterInfoBeans reaches onSuccess through deliver, and a non-null VolleyError reaches
 * onFailed. A null value on either path is dropped, so the caller then gets no call at all.
 */
package com.tv189.education.user.request.account;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.RegisterInfoBeans;
import com.tv189.education.user.util.HttpRequester;

class RegisterCallback implements HttpRequester.HttpCallback<RegisterInfoBeans> {
    final AccountApi owner;
    final HttpRequester.HttpCallback callback;

    RegisterCallback(AccountApi owner, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RegisterInfoBeans registerInfo) {
        deliver(registerInfo);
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
    public void deliver(RegisterInfoBeans registerInfo) {
        if (registerInfo != null) {
            callback.onSuccess(registerInfo);
        }
    }
}
