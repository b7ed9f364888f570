/*
 * Receives the user-info answer for MainActivity and records whether the user is logged in. Only a
 * non-null bean whose code is "0" counts as logged in. In both cases the book data store is
 * cleared and given the new state. A failed request is only logged and leaves the state and the
 * store unchanged.
 */
package com.tv189.ikenglish.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.education.user.beans.UserInfoBean;

class UserInfoCallback implements HttpRequester.HttpCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleUserInfo(UserInfoBean userInfoBean) {
        // A null answer, as when a null response is cast, takes the logged-out branch.
        if (userInfoBean != null&&"0".equals(userInfoBean.getCode())) {
            Log.e(MainActivity.tag, "onSuccess: "+userInfoBean.toString());
            activity.loggedIn=true;
            activity.bookDataStore.clear();
            activity.bookDataStore.setLoggedIn(activity.loggedIn);
        }else{
            activity.loggedIn=false;
            activity.bookDataStore.clear();
            activity.bookDataStore.setLoggedIn(activity.loggedIn);
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if(volleyError!=null){
            // Only a non-empty message is logged.
            if(!TextUtils.isEmpty(volleyError.getMessage()))
                Log.e(MainActivity.tag,volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(Object object) {
                handleUserInfo((UserInfoBean) object);
    }
}
