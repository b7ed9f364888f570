/*
 * Handles the reply after a password reset. On code "0" with info present it stores the token,
 * phone and user id in preferences. For any reply that arrives, the reset activity returns
 * RESULT_OK and finishes. Network failures are only logged.
 */
package com.tv189.education.user.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

class ResetPwdSuccessCallback implements HttpCallback {

    final ResetPwdResultCallback resetPwdCallback;

    ResetPwdSuccessCallback(ResetPwdResultCallback resetPwdCallback) {
        this.resetPwdCallback = resetPwdCallback;
    }

    @Override
    public void onSuccess(Object response) {
        // Throws ClassCastException unless the response is a UserInfoBean.
        handleResetPwdSuccess((UserInfoBean) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("ResetPwdActivity", error.getMessage());
        }
    }

    public void handleResetPwdSuccess(UserInfoBean response) {
        if (response != null && "0".equals(response.getCode())) {
            if (response.getInfo() != null) {
                PrefsUtils.putValue(resetPwdCallback.activity, "token", response.getInfo().getToken());
                PrefsUtils.putValue(resetPwdCallback.activity, "phone", response.getInfo().getChargePhone());
                PrefsUtils.putValue(resetPwdCallback.activity, "userid", response.getInfo().getUserId());
            }
        }
        // Reached for any reply, including a null one or a non-"0" code, so the caller sees
        // RESULT_OK even when nothing was saved.
        resetPwdCallback.activity.setResult(Activity.RESULT_OK);
        resetPwdCallback.activity.finish();
    }
}
