/*
 * Completes the password change flow after the automatic re-login. A successful reply stores the
 * new token and phone in preferences. The password update activity closes on every outcome,
 * including network failure.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 修改密码成功后登录回调
 */
class UpdatePwdLoginCallback implements HttpCallback {

    /**
     * Used only to reach its activity, which this login shares with the callback that started it.
     */
    final UpdatePwdCallback updatePwdCallback;

    UpdatePwdLoginCallback(UpdatePwdCallback updatePwdCallback) {
        this.updatePwdCallback = updatePwdCallback;
    }

    @Override
    public void onSuccess(Object response) {

        handleUpdatePwdUserInfo((UserInfoBean) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("UpdatePwdActivity", error.getMessage());
        }
        // Closes even on failure, so the user leaves the screen though no new token was saved.
        updatePwdCallback.activity.finish();
    }

    public void handleUpdatePwdUserInfo(UserInfoBean response) {

        // Unlike the registration path, the user id is not rewritten here.
        if (response != null && "0".equals(response.getCode())) {
            if (response.getInfo() != null) {
                PrefsUtils.putValue(updatePwdCallback.activity, "token", response.getInfo().getToken());
                PrefsUtils.putValue(updatePwdCallback.activity, "phone", response.getInfo().getChargePhone());
            }
        }
        updatePwdCallback.activity.finish();
    }
}
