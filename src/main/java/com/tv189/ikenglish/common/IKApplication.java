/*
 * Sets up shared services when the process starts. It registers itself with ApplicationHolder,
 * gives RequestManager a Volley request queue, and extracts the AI engine provision file. It then
 * configures Umeng sharing and starts JPush.
 */
package com.tv189.ikenglish.common;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.toolbox.Volley;
import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.ApplicationHolder;
import com.tv189.education.user.request.manager.RequestManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Main application
 */
public class IKApplication extends Application {
    private static final String TAG = IKApplication.class.getSimpleName();

    /**
     * Assigned in the constructor, so it is already set before onCreate runs.
     */
    private static Application instance;

    public IKApplication() {
        instance = this;
    }

    private void initVolley() {
        // Builds one queue per process and hands it to the RequestManager singleton for later
        // requests.
        RequestManager.getInstance().setRequestQueue(Volley.newRequestQueue(this));
    }

    public void initAiEngine() {
        FileHelper.extractProvisionOnce(this, "aiengine.provision");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Initialize some basic resources
        ApplicationHolder.setApplication(this);
        // Runs after ApplicationHolder has the application, so both are in place before the share
        // and push setup that follows.
        initVolley();
        UMShareAPI.get(this);
        //Close the log of Umeng
        Config.DEBUG = false;
        //Initialize the ai engine
        initAiEngine();

        //Initialize ths share platform
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Sets the QQ and Weixin share ids during startup, before any later code can start a
        // share.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        //Initialize the JPush
        JPushInterface.setDebugMode(false);
        // Debug logging is switched off before init, so JPush starts in non-debug mode.
        JPushInterface.init(this);
    }

}
