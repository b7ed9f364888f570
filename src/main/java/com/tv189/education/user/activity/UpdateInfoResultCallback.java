/*
 * Handles the reply to a user info update. Code "0" reloads the user info through the activity so
 * the screen shows the saved values. Any other reply toasts the server message, and network errors
 * are only logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class UpdateInfoResultCallback implements HttpCallback {

    final UpdateUserInfoActivity activity;

    UpdateInfoResultCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // Throws ClassCastException unless the response is a BaseBeans.
        handleUpdateInfoResult((BaseBeans) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("UpdateUserInfoActivity", error.getMessage());
        }
    }

    public void handleUpdateInfoResult(BaseBeans response) {
        if (response != null && "0".equals(response.getCode())) {
            activity.loadUserInfo();
        } else {
            // Only a null message is skipped; an empty one still reaches the toast.
            if (response != null && response.getMsg() != null) {
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
