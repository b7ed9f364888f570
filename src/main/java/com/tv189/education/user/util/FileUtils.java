/*
 * Measures file and directory sizes, formats byte counts as short readable strings, and checks
 * whether a path names an existing file.
 */
package com.tv189.education.user.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    @SuppressWarnings("unused")
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (null == file) return size;
        if (file.exists() && file.isFile()) {
            size += file.length();
        } else if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File innerFile : files == null ? new File[0] : files) {
                size += getFileSize(innerFile);
            }
        }

        return size;
    }

    /**
     * 获取文件大小，单位B,KB,MB,GB
     * 
     * @param size
     *            文件大小，单位字节
     */
    public static String formatFileSize(long size) {
        // Each branch divides by its unit and keeps two decimals. The "#.00" pattern drops a
        // leading zero, so 512 gives "512.00B", 1536 gives "1.50K", and 0 gives ".00B", which is
        // rewritten as "0B".
        DecimalFormat format = new DecimalFormat("#.00");
        String result = "";
        if (size < 1024L) {
            result = format.format((double) size) + "B";
            if (result.equals(".00B")) {
                result = "0B";
            }
        } else if (size < 1024L * 1024L) {
            result = format.format((double) size / 1024) + "K";
        } else if (size < 1024L * 1024L * 1024L) {
            result = format.format((double) size / (1024 * 1024)) + "M";
        } else {
            result = format.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        // Negative sizes fall into the byte branch and end up reported as "0B".
        if (result.startsWith("-")) {// 负值按0B处理
            result = "0B";
        }
        return result;
    }

    /**
     * Returns true only for an existing regular file; blank paths and directories give false.
     */
    public static boolean isFileExists(String path) {
        boolean exist = false;
        if (!isBlank(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                exist = true;
            }
        }
        return exist;
    }

    public static boolean isBlank(String src) {
        if (src == null || "".equals(src.trim())) {
            return true;
        } else {
            return false;
        }
    }

}
