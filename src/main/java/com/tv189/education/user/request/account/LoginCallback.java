/*
 * Passes the reply of AccountApi.login on to the caller's callback. A non-null UserInfoBean goes
 * out through deliver and a non-null error through onFailed. A null bean or null error is dropped,
 * so the caller then hears nothing.
 */
package com.tv189.education.user.request.account;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester;

class LoginCallback implements HttpRequester.HttpCallback<UserInfoBean> {
    final AccountApi owner;
    final HttpRequester.HttpCallback callback;

    LoginCallback(AccountApi owner, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserInfoBean userInfo) {
        deliver(userInfo);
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
    public void deliver(UserInfoBean userInfo) {
        if (userInfo != null) {
            callback.onSuccess(userInfo);
        }
    }
}
