/*
 * Decodes images at reduced size and writes bitmaps to external storage as JPEG files named after
 * the current time. It can first rotate a bitmap according to the EXIF orientation of a source
 * file. rotateAndSaveBitmap chooses the angle and hands the write to saveBitmap.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.tv189.education.user.common.UserConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
  
  public static Bitmap decodeSampledBitmap(Context context, String filePath, int reqWidth, int reqHeight){
    // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);

    // 计算inSampleSize值
    int outWidth = options.outWidth;
    int outHeight = options.outHeight;
    int inSampleSize = 1;
    // The sample size stays 1 unless the image exceeds the request in either dimension. It then
    // doubles while both halved dimensions still exceed the request, so the decoded image is never
    // smaller than requested. Example: 4000x3000 with a 1000x1000 request gives halves of
    // 2000x1500. Both exceed 1000 at size 1, so the size becomes 2. Then 2000/2=1000 is not above
    // 1000, so it stops at 2 and decodes about 2000x1500.
    if (outWidth > reqWidth || outHeight > reqHeight) {
      final int halfWidth = outWidth / 2;
      final int halfHeight = outHeight / 2;
      while ((halfWidth / inSampleSize) > reqWidth
              && (halfHeight / inSampleSize) > reqHeight) {
          inSampleSize *= 2;
      }
    }
    // 使用获取到的inSampleSize值再次解析图片
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inJustDecodeBounds = false;
    options.inSampleSize = inSampleSize;
    return BitmapFactory.decodeFile(filePath, options);
  }
  
  /**
   * 保存Bitmap图片在SD卡
   */
  public static File saveBitmap(Bitmap bitmap, String path) {
      // The base resource folder is created first because mkdir makes only one level. path is
      // appended straight to the storage root, and the file name straight to path, so path needs
      // both a leading and a trailing separator.
      File resFolder = new File(Environment.getExternalStorageDirectory() + UserConstants.LOCAL_RESOURCE_PATH);
      if (!resFolder.exists()) {
          resFolder.mkdir();
      }
      
      File folder = new File(Environment.getExternalStorageDirectory() + path);
      if (!folder.exists()) {
          folder.mkdir();
      }
      
      // Two saves into the same folder within one millisecond get the same name and write to the
      // same file.
      String imgName = System.currentTimeMillis() + ".jpg";
      File file = new File(Environment.getExternalStorageDirectory() + path + imgName);

      FileOutputStream out = null;
      try {
          out = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
          out.close();
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
      return file;
  }
  
  public static File rotateAndSaveBitmap(Bitmap bitmap, String filePath, String path) {
    File resultFile = null;
    ExifInterface exif = null;
    try {
        exif = new ExifInterface(filePath);
    } catch (IOException e) {
        e.printStackTrace();
    }
    
    // Returns null, saving nothing, when the EXIF data of filePath cannot be read.
    if (exif == null) {
        return null;
    }
    
    int degree = 0;
    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    // Only the three pure rotations set an angle; normal, mirrored and undefined orientations
    // leave it at 0, and the bitmap is saved as given.
    switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
        default:
            break;
    }
    
    if (degree != 0) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        resultFile = BitmapUtils.saveBitmap(rotatedBitmap, path);
    } else {
        resultFile = BitmapUtils.saveBitmap(bitmap, path);  
    }
    return resultFile;
  }
}
