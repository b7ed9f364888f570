/*
 * Keeps the four host names in static fields backed by the private preferences file named by
 * URL_HOST. Each getter loads its own field lazily under one shared lock, so the file is read at
 * most once per field. setHost replaces all four in memory and then writes them to the file.
 * ApplicationHolder must already hold the application before the first getter or setHost call.
 */
package com.tv189.education.user.request.host;

import android.content.Context;
import android.content.SharedPreferences;

import com.tv189.education.user.ApplicationHolder;

public class UrlHolder {
    static final String URL_HOST = "url_host";

    static final String API_HOST = "api_host";
    static final String HEADPIC_HOST = "headpicHost";
    static final String RES_HOST = "res_host";
    static final String UPLOAD_HOST = "upload_host";

    /**
     * null means not yet loaded; the getters fill these, and setHost overwrites them.
     */
    private static String apihost;
    private static String reshost;
    private static String uploadhost;
    private static String headpic_host;
    private static final Object lock = new Object();

    /**
     * Double-checked load: a missing key yields the non-null default, so after the first call the
     * field is set and the preferences are not read again until setHost changes it.
     */
    public static String getApihost() {
        if (apihost == null) {
            synchronized (lock) {
                if (apihost == null) {
                    SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(
                            URL_HOST, Context.MODE_PRIVATE);
                    apihost = sp.getString(API_HOST, "");
                }
            }
        }
        return apihost;
    }

    public static String getHeadpicHost() {
        if (headpic_host == null) {
            synchronized (lock) {
                if (headpic_host == null) {
                    SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(
                            URL_HOST, Context.MODE_PRIVATE);
                    headpic_host = sp.getString(HEADPIC_HOST, "");
                }
            }
        }

        return headpic_host;
    }

    public static String getReshost() {
        if (reshost == null) {
            synchronized (lock) {
                if (reshost == null) {
                    SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(
                            URL_HOST, Context.MODE_PRIVATE);
                    reshost = sp.getString(RES_HOST, "");
                }
            }
        }

        return reshost;
    }

    public static String getUploadhost() {
        if (uploadhost == null) {
            synchronized (lock) {
                if (uploadhost == null) {
                    SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(
                            URL_HOST, Context.MODE_PRIVATE);
                    uploadhost = sp.getString(UPLOAD_HOST, "");
                }
            }
        }
        return uploadhost;
    }
    
    /**
     * commit writes synchronously, so setHost returns only after the values are on disk.
     */
    private static void saveHost(Host host){
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(URL_HOST,
                Context.MODE_PRIVATE);
        sp.edit().putString(API_HOST, host.getInfo().getApihost())
                .putString(RES_HOST, host.getInfo().getReshost())
                .putString(UPLOAD_HOST, host.getInfo().getUploadhost())
                .putString(HEADPIC_HOST, host.getInfo().getHeadpicHost()).commit();

    }

    /**
     * Memory is updated before the file, so the getters return the new hosts without reading
     * preferences again; the null check also keeps host.getInfo() from throwing below.
     */
    public static void setHost(Host host) {
        // An error payload carries no hosts: the saved ones stay.
        if (host == null || host.getInfo() == null) {
            return;
        }
        apihost = host.getInfo().getApihost();
        uploadhost = host.getInfo().getUploadhost();
        reshost = host.getInfo().getReshost();
        headpic_host = host.getInfo().getHeadpicHost();
        saveHost(host);
    }
}
