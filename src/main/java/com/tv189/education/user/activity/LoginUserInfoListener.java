/*
 * Receives the third-party profile after authorization succeeds and turns it into a login call.
 * For QQ or WEIXIN it passes a per-platform key string, the profile's openid, name and iconurl,
 * and a platform code to LoginActivity.requestLogin. Cancel, error and start do nothing.
 */
package com.tv189.education.user.activity;

import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方用户信息监听器
 * <p>
 * 1.获取QQ或微信用户信息，去调用登录接口
 */
class LoginUserInfoListener implements UMAuthListener {

    final LoginActivity activity;

    LoginUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        String content = "";
        for (String key : map.keySet()) {
            content += key + "\n";
        }
        // Only the profile keys are logged, one per line.
        Log.e("LoginActivity", "userinfo-result:" + content);

        // Platforms are matched by enum constant name, so any platform other than these two
        // returns without a login request.
        if ("QQ".equals(share_media.name())) {
            activity.requestLogin("YOUR_QQ_APP_KEY", map.get("openid"), map.get("name"), "07", map.get("iconurl"));
        } else if ("WEIXIN".equals(share_media.name())) {
            activity.requestLogin("YOUR_WEIXIN_APP_ID", map.get("openid"), map.get("name"), "06", map.get("iconurl"));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
