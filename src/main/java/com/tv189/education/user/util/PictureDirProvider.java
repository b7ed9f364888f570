/*
 * Returns the absolute path of a takePicture folder under external storage, creating it when
 * absent, or null when storage is not mounted.
 */
package com.tv189.education.user.util;

import android.os.Environment;

import java.io.File;

public class PictureDirProvider {
    /**
     * 返回照片路径
     */
    public String getPictureDirectory() {
        String path = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // The path is returned whether or not the folder could be created.
            File imageDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/tp/takePicture");
            if (imageDir != null) {
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
            }
            path = imageDir.getAbsolutePath();
        }
        return path;
    }
}
