/*
 * Handles the server answer to a password reset. Code "0" shows a success toast, then logs in with
 * the activity's phone and the new password and hands the login result to ResetPwdSuccessCallback.
 * Any other answer shows the server message when there is one, and network failures are only
 * logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 重置密码回调
 */
class ResetPwdResultCallback implements HttpCallback {

    final ResetPwdActivity activity;
    final String password;

    ResetPwdResultCallback(ResetPwdActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {

        // The response is cast without a check, so the request must be one that parses into
        // BaseBeans.
        handleResetPwdResult((BaseBeans) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("ResetPwdActivity", error.getMessage());
        }
    }

    public void handleResetPwdResult(BaseBeans response) {

        if (response != null && "0".equals(response.getCode())) {
            Log.e("ResetPwdActivity", "onSuccess: " + response.toString());
            Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();

            activity.accountRequest.login(activity.phone, password, "01", "01", "", "01", new ResetPwdSuccessCallback(this));
        } else {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
