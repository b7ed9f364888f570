/*
 * Handles the server reply to a forgot-password code request for one phone number. onSuccess
 * forwards to handleForgetPwdResult, which opens the auth-code screen when the code is "0" and
 * otherwise toasts the server message. onFailed only logs.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;

/**
 * 找回密码，请求验证码结果回调
 * <p/>
 * 请求成功：跳到验证码页面
 * 请求失败：打印错误
 */
class ForgetPwdCallback implements HttpRequester.HttpCallback<BaseBeans> {

    final ForgetPwdActivity activity;
    final String phone;

    ForgetPwdCallback(ForgetPwdActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void handleForgetPwdResult(BaseBeans baseBeans) {
        // Expects a non-null bean. Only the exact string "0" counts as success, so a null or other
        // code goes to the toast branch.
        if ("0".equals(baseBeans.getCode())) {
            Intent intent = new Intent(activity, AuthCodeActivity.class);
            // The type extra is copied from the intent that launched this activity, falling back
            // to 2 when it is absent. The phone passed on is the one captured when this callback
            // was built.
            intent.putExtra("type", activity.getIntent().getIntExtra("type", 2)).putExtra("phone",phone);
            activity.startActivityForResult(intent, 1000);
        }else {
            Toast.makeText(activity, baseBeans.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        // Errors with no message are dropped silently, and nothing is shown to the user in either
        // case.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            Log.e("ForgetPwdActivity",volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseBeans baseBeans) {
        handleForgetPwdResult(baseBeans);
    }
}
