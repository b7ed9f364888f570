// Stand-in for the umeng share/sign-in SDK (not served): a plain replacement that answers sign-in as
// the platform would after the user agreed, with a fixed openid, name and icon url per platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Authorisation: answers with the platform's uid, openid and access token. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("uid", openId(platform));
        map.put("openid", openId(platform));
        map.put("access_token", "standin-token-" + platform.name());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, map);
            }
        });
    }

    /** User profile on the platform: openid, name and icon url. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("uid", openId(platform));
        map.put("openid", openId(platform));
        map.put("name", platform.name() + " user");
        map.put("iconurl", "http://sns.example/" + platform.name().toLowerCase() + "/icon.png");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, map);
            }
        });
    }

    private static String openId(SHARE_MEDIA platform) {
        return "openid-" + platform.name().toLowerCase();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
