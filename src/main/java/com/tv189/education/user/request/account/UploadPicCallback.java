/*
 * Passes the reply of AccountApi.uploadPic on to the caller's callback. A non-null UploadPicBeans
 * reaches onSuccess through deliver, and a non-null VolleyError reaches onFailed. A null value on
 * either path is dropped, so the caller then gets no call at all.
 */
package com.tv189.education.user.request.account;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.UploadPicBeans;
import com.tv189.education.user.util.HttpRequester;

class UploadPicCallback implements HttpRequester.HttpCallback<UploadPicBeans> {
    final AccountApi owner;
    final HttpRequester.HttpCallback callback;

    UploadPicCallback(AccountApi owner, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UploadPicBeans uploadPicBeans) {
        deliver(uploadPicBeans);
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null) {
            callback.onFailed(error);
        }
    }

    /**
     * 处理返回结果
     */
    public void deliver(UploadPicBeans uploadPicBeans) {
        if (uploadPicBeans != null) {
            callback.onSuccess(uploadPicBeans);
        }
    }
}
