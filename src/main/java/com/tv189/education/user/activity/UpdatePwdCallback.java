/*
 * Handles the reply to a password change. On code "0" it confirms with a toast and logs in again
 * with the stored phone and the new password. It passes itself to UpdatePwdLoginCallback, which
 * saves the new token and closes the activity. Other replies toast the server message, and network
 * errors are only logged and leave the activity open.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 修改密码回调
 */
class UpdatePwdCallback implements HttpCallback {

    final UpdatePwdActivity activity;

    /**
     * Kept because the re-login after a successful change needs the new password.
     */
    final String newPassword;

    UpdatePwdCallback(UpdatePwdActivity activity, String newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public void onSuccess(Object response) {
        handleUpdatePwdResult((BaseBeans) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("UpdatePwdActivity", error.getMessage());
        }
    }

    public void handleUpdatePwdResult(BaseBeans response) {

        if (response != null && "0".equals(response.getCode())) {
            Log.e("UpdatePwdActivity", "onSuccess: " + response.toString());
            Toast.makeText(activity, R.string.modify_password_success, Toast.LENGTH_SHORT).show();

            // The fixed string arguments are passed unchanged on every re-login.
            activity.accountRequest.login(activity.phone, newPassword, "01", "01", "", "01", new UpdatePwdLoginCallback(this));
        } else {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
