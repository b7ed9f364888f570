/*
 * Handles the server check of an entered verification code during password reset. On code "0" it
 * opens ResetPwdActivity with the activity's phone, the entered code and type 2. Any other code
 * toasts the auth-code reminder string, and network failures toast the error message.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;

/**
 * 重置密码时校验验证码结果回调
 * <p/>
 * 1.校验成功，跳转到重置密码页面
 * 2.校验失败，提示验证码错误
 */
class ResetPwdCallback implements HttpRequester.HttpCallback<BaseBeans> {

    final AuthCodeActivity activity;
    final String code;

    ResetPwdCallback(AuthCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void handleResetPwdResult(BaseBeans baseBeans) {
        // Expects a non-null bean; only the exact string "0" opens the reset screen.
        if ("0".equals(baseBeans.getCode())) {
            Intent intent = new Intent(activity, ResetPwdActivity.class);
            // The type is fixed at 2 here rather than read from the activity, so the reset screen
            // always receives 2.
            intent.putExtra("phone", activity.phone).putExtra("authcode",code).putExtra("type", 2);
            activity.startActivityForResult(intent, 1000);
        }else {
            Toast.makeText(activity, R.string.authcode_remind, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        // Unlike the logging-only callbacks, a failure here is shown to the user as a toast.
        if(volleyError!=null){
            Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onSuccess(BaseBeans baseBeans) {
        handleResetPwdResult(baseBeans);
    }
}
