/*
 * Prepares a fixed-location APK file on external storage and publishes the outcome through three
 * static fields, which callers read after calling initApkFile.
 */
package com.tv189.education.user.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 管理APK文件的存储
 */
public class ApkStorage {
    public static boolean available = false;
    public static File directory = null;
    public static File apkFile = null;

    /**
     * Sets available to true only when external storage is mounted and the file already exists or
     * was just created. When storage is unmounted, directory and apkFile keep their previous
     * values, which are null before the first call.
     */
    public static void initApkFile(String apkName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            available = true;
            directory = new File(Environment.getExternalStorageDirectory()
                    + "/IKEnglish/");
            apkFile = new File(directory + "/" + apkName + ".apk");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    available = false;
                    e.printStackTrace();
                }
            }

        } else {
            available = false;
        }

    }
}
