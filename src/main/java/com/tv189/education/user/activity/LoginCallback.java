/*
 * Handles the login API reply. On code "0" it stores session values through PrefsUtils, finishes
 * the login activity and toasts success. On any other code it toasts the server message, and on
 * network errors it only logs.
 */
package com.tv189.education.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 登录接口结果回调
 * <p/>
 * 1.登录成功，设置登录标志，记录用户登录保存信息
 * 2.登录失败，提示错误信息。
 */
class LoginCallback implements HttpRequester.HttpCallback<UserInfoBean> {

    final LoginActivity activity;
    final String password;

    LoginCallback(LoginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    public void handleLoginResult(UserInfoBean infoBean) {
        // A null bean is ignored entirely: neither branch runs and no toast appears.
        if (infoBean != null && "0".equals(infoBean.getCode()) ) {
            // The stored values all come from info. Without info nothing is written, but the
            // activity still finishes and toasts success.
            if(infoBean.getInfo() !=null ){
                PrefsUtils.putValue(activity, "is_login", true);
                // UpdateUserInfoActivity reads this token back under the same "token" key before
                // loading or changing the profile.
                PrefsUtils.putValue(activity, "token", infoBean.getInfo().getToken());
                PrefsUtils.putValue(activity, "phone", infoBean.getInfo().getChargePhone());
                // is_third_login is written as false on this path, next to the login flag set just
                // above.
                PrefsUtils.putValue(activity, "is_third_login", false);
                PrefsUtils.putValue(activity, "userid", infoBean.getInfo().getUserId());
            }
            activity.finish();
            Toast.makeText(activity,R.string.login_success_toast, Toast.LENGTH_SHORT).show();

        } else if (infoBean != null) {
            Toast.makeText(activity, infoBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            Log.e("LoginActivity",volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(UserInfoBean infoBean) {
        handleLoginResult(infoBean);
    }
}
