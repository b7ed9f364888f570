/*
 * Reports the result of asking the server to send a verification code. A non-null reply with code
 * "0" toasts that the code was sent to the phone. Any other reply shows nothing, and network
 * errors that carry a message are logged.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.util.HttpRequester;

/**
 * 获取验证码结果回调
 * <p/>
 * 1.获取验证码成功，后台会把验证码直接下发到手机，需要提示
 */
class SendCodeCallback implements HttpRequester.HttpCallback<BaseBeans> {

    final  AuthCodeActivity activity;

    SendCodeCallback(AuthCodeActivity activity) {
        this.activity = activity;
    }

    public void handleSendCodeResult(BaseBeans baseBeans) {
        // Null replies and non-"0" codes are both silent, so the user gets no feedback when a send
        // is refused.
        if(baseBeans!=null && "0".equals(baseBeans.getCode())){
            Toast.makeText(activity,"验证码已发送至您的手机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            Log.e("AuthCodeActivity",volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseBeans baseBeans) {
        handleSendCodeResult(baseBeans);
    }
}
