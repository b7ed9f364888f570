/*
 * Handles the server's reply to the logout request that LogoutDialogFragment sends. When the reply
 * code is "0", it clears the stored preferences but keeps the latest-version flag. For any other
 * code, it shows the server's message. In both cases the dialog is dismissed and the activity
 * finished. A network failure only logs the error and dismisses the dialog, so the activity stays
 * open.
 */
package com.tv189.education.user.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.education.user.util.PrefsUtils;

class LogoutCallback implements HttpRequester.HttpCallback {
    final LogoutDialogFragment fragment;
    // Taken when the request is sent: the reply may come after the dialog is closed and detached.
    final Activity activity;

    LogoutCallback(LogoutDialogFragment logoutDialogFragment) {
        fragment = logoutDialogFragment;
        activity = logoutDialogFragment.getActivity();
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the request yields a BaseBeans; a null response still reaches the
        // dismiss and finish below.
        handleResponse((BaseBeans) response);
    }

    @Override
    public void onFailed(VolleyError e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            Log.e("TAG", e.getMessage());
        }
        fragment.dismiss();
    }

    public void handleResponse(BaseBeans base) {
        if (base != null) {
            if ("0".equals(base.getCode())) {
                // Clear all stored preferences but keep the version flag
                boolean isLatest = PrefsUtils.getBoolean(activity, "is_latest_version", true);
                PrefsUtils.clearAll(activity);
                PrefsUtils.putValue(activity, "is_latest_version", Boolean.valueOf(isLatest));
            } else {
                if (!TextUtils.isEmpty(base.getMsg())) {
                    Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        fragment.dismiss();
        activity.finish();
    }
}
