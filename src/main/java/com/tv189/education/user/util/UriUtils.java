/*
 * Turns an image Uri into a file path. A file Uri gives its own path and a content Uri gives the
 * media DATA column; when that column is missing or empty, the content is copied into the cache
 * through FileHelper. Other schemes and null give null.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvatia.cube.util.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UriUtils {

    /**
     * 由图片的 Uri 取文件路径：file: 直接取路径，content: 查询 _data 列，取不到时复制到缓存文件
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // moveToFirst is false for an empty result, which leaves path null so the copy
                // fallback runs.
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
            if (path == null || path.length() == 0) {
                path = copyToCache(context, uri);
            }
        }
        return path;
    }

    /**
     * 无文件路径的 content Uri（如系统文档选择器的图片）：把内容复制到缓存目录，返回该文件路径，失败返回 null
     */
    private static String copyToCache(Context context, Uri uri) {
        // The name is the current time in milliseconds plus .jpg whatever the content type, so two
        // copies made in the same millisecond share one file.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            FileHelper.copyInputStreamToFile(in, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any read or write failure gives null, the same as a Uri that cannot be opened.
            return null;
        }
    }
}
