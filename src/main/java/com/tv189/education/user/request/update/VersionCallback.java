/*
 * Receives the reply to the version request. On success the result is cast to VersionEntity, and
 * when its code is "0" and its list is non-empty the first entry goes to the updater's
 * checkVersion. On failure a timeout shows a toast, and every error is logged.
 */
package com.tv189.education.user.request.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.VerInfoEntity;
import com.tv189.education.user.beans.VersionEntity;
import com.tv189.education.user.util.HttpRequester;

import java.util.List;

class VersionCallback implements HttpRequester.HttpCallback {

    final VersionUpdater updater;
    final Context context;

    VersionCallback(VersionUpdater versionUpdater, Context context) {
        updater = versionUpdater;
        this.context = context;
    }

    public void handleVersion(VersionEntity result) {
        // A null result, or any code other than "0", is ignored without telling the user.
        if (result != null && "0".equals(result.getCode())) {
            List<VerInfoEntity> versionList = result.getInfo();
            if (versionList != null
                    && versionList.size() > 0) {
                updater.checkVersion(context, versionList.get(0));
            }
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error instanceof TimeoutError) {
            Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
        }
        Log.i("", "error:" + error.toString());
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the requester parsed the reply into a VersionEntity; any other type
        // throws ClassCastException here.
        handleVersion((VersionEntity) result);
    }

}
