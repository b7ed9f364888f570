/*
 * Handles the server answer to setting a password at registration. Code "0" shows the success
 * string, then logs in with the activity's phone and this password and passes the login result to
 * RegisterLoginCallback. Other answers show the server message when it is not empty, and network
 * failures are only logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.RegisterInfoBeans;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

/**
 * 设置密码回调
 */
class SettingPwdResultCallback implements HttpCallback {

    final SettingPwdActivity activity;
    final String password;

    SettingPwdResultCallback(SettingPwdActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {

        handleRegisterResult((RegisterInfoBeans) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("SettingPwdActivity", error.getMessage());
        }
    }

    public void handleRegisterResult(RegisterInfoBeans response) {

        if (response != null && "0".equals(response.getCode())) {
            Toast.makeText(activity, R.string.register_success_toast, Toast.LENGTH_SHORT).show();

            // password comes from the constructor, so the login uses the value entered when the
            // request was sent.
            activity.accountRequest.login(activity.phone, password, "01", "01", "", "01", new RegisterLoginCallback(this));
        } else {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
