/*
 * Handles the avatar upload reply. On code "0" the info field carries the stored image URL, which
 * is handed to the activity's requestUpdateHeadImg. Other replies toast the server message, and
 * network errors are only logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UploadPicBeans;
import com.tv189.education.user.util.HttpRequester.HttpCallback;

class UploadPicCallback implements HttpCallback {

    final UpdateUserInfoActivity activity;

    UploadPicCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        handleUploadPicResult((UploadPicBeans) response);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Log.e("UpdateUserInfoActivity", error.getMessage());
        }
    }

    public void handleUploadPicResult(UploadPicBeans response) {
        if (response != null && "0".equals(response.getCode())) {
            // The URL is passed on as returned, without checking for null or empty.
            String headImageUrl = response.getInfo();
            activity.requestUpdateHeadImg(headImageUrl);
        } else {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
