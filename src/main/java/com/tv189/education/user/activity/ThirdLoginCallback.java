/*
 * Handles a third-party login answer for LoginActivity. On code "0" it saves the login state to
 * preferences, shows the success toast and closes the activity. Other answers show the server
 * message, and network failures are only logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 登录回调
 */
class ThirdLoginCallback implements HttpCallback {

    final LoginActivity activity;

    ThirdLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {

        handleLoginResult((UserInfoBean) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("LoginActivity", error.getMessage());
        }
    }

    /**
     * A null response does nothing.
     */
    public void handleLoginResult(UserInfoBean response) {

        if (response != null && "0".equals(response.getCode())) {
            // Preferences are written only when info is present, but the toast and finish below
            // still run without it, leaving is_login unchanged.
            if (response.getInfo() != null) {
                PrefsUtils.putValue(activity, "is_login", true);
                PrefsUtils.putValue(activity, "token", response.getInfo().getToken());
                PrefsUtils.putValue(activity, "phone", response.getInfo().getChargePhone());
                PrefsUtils.putValue(activity, "is_third_login", true);
                PrefsUtils.putValue(activity, "userid", response.getInfo().getUserId());
            }

            Toast.makeText(activity, R.string.login_success_toast, Toast.LENGTH_SHORT).show();

            activity.finish();

        } else if (response != null) {
            // Any non-zero code shows msg exactly as the server sent it.
            Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
