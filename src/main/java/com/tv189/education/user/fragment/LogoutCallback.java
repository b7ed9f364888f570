package com.tv189.education.user.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.education.user.util.PrefsUtils;

class LogoutCallback implements HttpRequester.HttpCallback {
    final LogoutDialogFragment fragment;

    LogoutCallback(LogoutDialogFragment logoutDialogFragment) {
        fragment = logoutDialogFragment;
    }

    @Override
    public void onSuccess(Object response) {
        // Any response that is not a BaseBeans throws here.
        handleResponse((BaseBeans) response);
    }

    @Override
    public void onFailed(VolleyError e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            Log.e("TAG", e.getMessage());
        }
        // A failed request only closes the dialog; the activity stays open.
        fragment.dismiss();
    }

    public void handleResponse(BaseBeans base) {
        if (base != null) {
            if ("0".equals(base.getCode())) {
                // Clear all stored preferences but keep the version flag
                boolean isLatest = PrefsUtils.getBoolean(fragment.getActivity(), "is_latest_version", true);
                PrefsUtils.clearAll(fragment.getActivity());
                PrefsUtils.putValue(fragment.getActivity(), "is_latest_version", Boolean.valueOf(isLatest));
            } else {
                if (!TextUtils.isEmpty(base.getMsg())) {
                    Toast.makeText(fragment.getActivity(), base.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every reply, including null and non-zero codes, so the activity always finishes
        // once the server answers.
        fragment.dismiss();
        fragment.getActivity().finish();
    }
}
