/*
 * Handles the login that follows registration. A successful reply's token, phone and user id are
 * saved to preferences. The activity held by the password-setting callback then returns RESULT_OK
 * and closes. A failed request is only logged and leaves the activity open.
 */
package com.tv189.education.user.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 注册后登录回调
 */
class RegisterLoginCallback implements HttpCallback {

    final SettingPwdResultCallback settingPwdCallback;

    RegisterLoginCallback(SettingPwdResultCallback settingPwdCallback) {
        this.settingPwdCallback = settingPwdCallback;
    }

    @Override
    public void onSuccess(Object response) {

        // The cast requires a UserInfoBean and throws ClassCastException for any other type.
        handleRegisterUserInfo((UserInfoBean) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("SettingPwdActivity", error.getMessage());
        }
    }

    public void handleRegisterUserInfo(UserInfoBean response) {

        // Only code "0" with a non-null info saves credentials; any other reply skips saving but
        // still falls through to finish.
        if (response != null && "0".equals(response.getCode())) {
            if (response.getInfo() != null) {
                PrefsUtils.putValue(settingPwdCallback.activity, "token", response.getInfo().getToken());
                PrefsUtils.putValue(settingPwdCallback.activity, "phone", response.getInfo().getChargePhone());
                PrefsUtils.putValue(settingPwdCallback.activity, "userid", response.getInfo().getUserId());
            }
        }
        settingPwdCallback.activity.setResult(Activity.RESULT_OK);
        settingPwdCallback.activity.finish();
    }
}
