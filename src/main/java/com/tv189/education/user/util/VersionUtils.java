/*
 * Looks up the version name of the fixed package com.tv189.ikenglish, whatever the Context's own
 * package is. It returns "0.0.0" and logs the error when that package is not installed.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * <p>
 * 版本相关的工具方法
 */
public class VersionUtils {
    public static String getAppVersionName(Context mContext) {

        String versionName = "0.0.0";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.tv189.ikenglish", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionUtils", e.getMessage());
        }
        return versionName;
    }
}
