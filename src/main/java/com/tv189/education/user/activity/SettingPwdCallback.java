/*
 * Handles the server check of an entered verification code in the set-password flow. On code "0"
 * it opens SettingPwdActivity with the activity's phone, the entered code and the activity's type.
 * Otherwise it toasts the auth-code reminder, and network failures toast the error message.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.RegisterInfoBeans;
import com.tv189.education.user.util.HttpRequester;

/**
 * The reply is typed as RegisterInfoBeans, but only its code is read here.
 */
class SettingPwdCallback implements HttpRequester.HttpCallback<RegisterInfoBeans> {

    final AuthCodeActivity activity;
    final String code;

    SettingPwdCallback(AuthCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void handleSettingPwdResult(RegisterInfoBeans baseBeans) {
        // Expects a non-null bean; any code other than the exact string "0" shows the reminder.
        if ("0".equals(baseBeans.getCode())) {
            Intent intent = new Intent(activity, SettingPwdActivity.class);
            // The type is forwarded from the activity, while the reset flow always sends 2.
            intent.putExtra("phone", activity.phone).putExtra("authcode",code).putExtra("type", activity.type);
            activity.startActivityForResult(intent, 1000);
        }else{
            Toast.makeText(activity,R.string.authcode_remind, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if(volleyError!=null){
            Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(RegisterInfoBeans baseBeans) {
        handleSettingPwdResult(baseBeans);
    }
}
