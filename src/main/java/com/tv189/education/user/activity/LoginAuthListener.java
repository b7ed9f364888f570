/*
 * Listens to the third-party authorization step of login for LoginActivity. onStart shows the
 * activity's progress dialog, and cancel, error and completion each close it. Cancel and error
 * show a toast. Completion logs the returned keys and asks the same platform for the user's
 * profile, which is delivered to the activity's userInfoListener.
 */
package com.tv189.education.user.activity;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

/**
* 第三方授权登录监听器
 *
* 1.授权成功，获取第三方平台用户信息
*/
class LoginAuthListener implements UMAuthListener {

    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        SocializeUtils.safeCloseDialog(activity.progressDialog);
        Toast.makeText(activity , "登陆取消", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Builds one line per returned key for the log; only the keys are written, not their
        // values.
        String content = "";
        for (String key : map.keySet()) {
            content += key + "\n";
        }

        Log.e("LoginActivity","auth-result:" + content);
        SocializeUtils.safeCloseDialog(activity.progressDialog);
        // Chains the second step: the profile request for this platform reports back to
        // activity.userInfoListener, not to this listener.
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, activity.userInfoListener);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        SocializeUtils.safeCloseDialog(activity.progressDialog);
        // The throwable's message is appended directly after the failure text.
        Toast.makeText(activity, "登陆失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

        SocializeUtils.safeShowDialog(activity.progressDialog);
    }
}
