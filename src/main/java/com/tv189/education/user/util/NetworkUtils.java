/*
 * Reports whether Wi-Fi or mobile data is connected, checking Wi-Fi first and mobile only when
 * Wi-Fi is not connected.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>
 * 网络工具类
 */

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean isConnect = false;
        // Any exception, such as a null NetworkInfo on a device without that network type, is
        // printed and leaves the result false; a failure on Wi-Fi also skips the mobile check.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == wifi) {
                isConnect = true;
            }
            else{
                NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    isConnect = true;
                }
                else{
                    isConnect = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnect;
    }
}
