/*
 * Handles the server reply after a phone number is submitted. onSuccess hands the bean to
 * handleInputPhoneResult, which opens the auth-code screen with the activity's type and the
 * captured phone on code "0" and otherwise toasts the server's message. Network errors are only
 * logged.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.RegisterInfoBeans;
import com.tv189.education.user.util.HttpRequester;

/**
 * 输入手机号结果回调
 * <p/>
 * 1.请求成功，跳转到验证码页面
 * 2.错误结果提示
 */
class InputPhoneCallback implements HttpRequester.HttpCallback<RegisterInfoBeans> {

    final InputPhoneNumActivity activity;
    final String phone;

    InputPhoneCallback(InputPhoneNumActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void handleInputPhoneResult(RegisterInfoBeans baseBeans) {
            // Only the exact string "0" is success; any other code, including null, shows the
            // server's msg as a toast.
            if ("0".equals(baseBeans.getCode())) {
                Intent intent = new Intent(activity, AuthCodeActivity.class);
                // The type comes from the activity's own type field rather than from its launch
                // intent. The phone is the number captured when the request was made.
                intent.putExtra("type", activity.type).putExtra("phone",phone);
                activity.startActivityForResult(intent,1000);
            }else{
                Toast.makeText(activity,baseBeans.getMsg(), Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        // A failure without a message leaves no log line and no toast.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            Log.e("InputPhoneNumActivity",volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(RegisterInfoBeans baseBeans) {
        handleInputPhoneResult(baseBeans);
    }
}
