/*
 * Passes the reply of AccountApi.getVersion on to the caller's callback. A non-null VersionEntity
 * goes through deliver to onSuccess and a non-null error to onFailed; a null value on either path
 * is dropped, so the caller may hear nothing.
 */
package com.tv189.education.user.request.account;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.VersionEntity;
import com.tv189.education.user.util.HttpRequester;

class VersionCallback implements HttpRequester.HttpCallback<VersionEntity> {
    final AccountApi owner;
    final HttpRequester.HttpCallback callback;

    VersionCallback(AccountApi owner, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VersionEntity versionEntity) {
        deliver(versionEntity);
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
    public void deliver(VersionEntity versionEntity) {
        if (versionEntity != null) {
            callback.onSuccess(versionEntity);
        }
    }
}
