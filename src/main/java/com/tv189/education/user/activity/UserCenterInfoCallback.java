/*
 * Loads the user center profile. A reply with code "0" is bound to the screen. A null reply or any
 * other code opens the login screen on top of the user center.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

/**
 * 获取用户信息回调
 */
class UserCenterInfoCallback implements HttpCallback {

    final NewUserCenterActivity activity;

    UserCenterInfoCallback(NewUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        handleUserInfo((UserInfoBean) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        // Network failures only log, so they do not redirect to login and leave the screen as it
        // was.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("NewUserCenterActivity", error.getMessage());
        }
    }

    public void handleUserInfo(UserInfoBean response) {
        if (response != null && "0".equals(response.getCode())) {
            Log.e("NewUserCenterActivity", "onSuccess: " + response.toString());
            activity.bindUserInfo(response.getInfo());
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
