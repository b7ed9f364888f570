/*
 * Refreshes the edit screen after a change. A code "0" reply replaces the activity's userBean and
 * redraws the views from it, and any other reply opens the login screen. Network failures are only
 * logged.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class UserInfoRefreshCallback implements HttpCallback {

    final UpdateUserInfoActivity activity;

    UserInfoRefreshCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {

        handleUserInfoRefresh((UserInfoBean) response);

    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("UpdateUserInfoActivity", error.getMessage());
        }
    }

    public void handleUserInfoRefresh(UserInfoBean response) {
        if (response != null && "0".equals(response.getCode())) {
            Log.e("UpdateUserInfoActivity", "onSuccess: " + response.toString());
            // Stored on the activity as well as bound, so code reading userBean afterwards sees
            // this reply's info.
            activity.userBean = response.getInfo();
            activity.bindUserInfoForView(response.getInfo());
        } else {
            // The edit activity is not finished, so it stays underneath the login screen.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
