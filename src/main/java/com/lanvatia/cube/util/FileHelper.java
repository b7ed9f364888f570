/*
 * Static file helpers for the SDK: directory and file locations under external and internal app
 * storage, stream-to-file copy, UTF-8 text read and write, zip extraction and SHA-1 hex hashing.
 * The location getters create their directories before returning, so callers can open files in
 * them directly. extractProvisionOnce ties these together. It resolves the external files
 * directory, copies a bundled asset there through copyInputStreamToFile, and leaves an existing
 * copy untouched.
 */
package com.lanvatia.cube.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具
 */
public class FileHelper {

	private static final String TAG = "FileHelper";

	/**
	 * 功能：应用的外部文件目录 &lt;外部存储&gt;/Android/data/&lt;包名&gt;/files，录音与授权文件都在其下，
	 * 与 RecordPathUtil 写入的目录相同
	 */
	public static File getFilesDir(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + context.getApplicationInfo().packageName + "/files");
		// mkdirs creates missing parents, and its result is not checked, so the path is returned
		// whether the directory existed, was created or could not be made.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 功能：日志目录，其下每天一个 yyyyMMdd 子目录
	 */
	public static File getLogFileDir(Application application) {
		// Lives in internal app storage, unlike getFilesDir, which is on external storage.
		File dir = new File(application.getFilesDir(), "log");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 功能：当天的日志文件 &lt;日志目录&gt;/yyyyMMdd/yyyyMMdd.log
	 */
	public static File getLogFile(Application application) {
		// Locale.US keeps the eight digits ASCII whatever the device locale, so the subdirectory
		// and the file share one name per calendar day.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		File dir = new File(getLogFileDir(application), day);
		dir.mkdirs();
		return new File(dir, day + ".log");
	}

	/**
	 * 功能：从服务器下载的配置文件
	 */
	public static File getConfigFile(Application application, String appKey) {
		// Only builds a path in internal storage, and the file may not exist yet; an app key k1
		// gives k1_config.xml.
		return new File(application.getFilesDir(), appKey + "_config.xml");
	}

	public static void copyInputStreamToFile(InputStream is, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 only at end of stream, and each chunk of up to 4096 bytes is written
			// as read. Both streams are closed in finally, so the caller must not reuse is
			// afterwards.
			while (-1 != (len = is.read(buffer))) {
				os.write(buffer, 0, len);
			}
		} finally {
			os.close();
			is.close();
		}
	}

	public static String readFileAsString(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while (-1 != (len = is.read(buffer))) {
				bos.write(buffer, 0, len);
			}
			// The whole file is buffered before decoding as UTF-8, so a multibyte character split
			// across two 4096-byte reads still decodes correctly.
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	public static void writeFileAsString(File file, String text) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			// FileOutputStream truncates, so earlier content is replaced, not appended.
			os.write(text.getBytes("UTF-8"));
		} finally {
			os.close();
		}
	}

	/**
	 * 功能：解压到目录
	 */
	public static void unzip(InputStream is, File dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(is);
		try {
			ZipEntry entry;
			// getNextEntry closes the previous entry and positions the stream at the next entry's
			// data; null means no entries are left.
			while (null != (entry = zis.getNextEntry())) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// A file entry can come before any entry for its directory, so parents are
					// created here too.
					file.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so the outer loop goes on to the next entry.
						while (-1 != (len = zis.read(buffer))) {
							os.write(buffer, 0, len);
						}
					} finally {
						os.close();
					}
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * 功能：SHA-1 摘要，小写十六进制
	 */
	public static String sha1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a negative byte into 0..255, so %02x prints two digits:
				// byte -1 gives ff and byte 10 gives 0a. The 20 digest bytes give 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Callers get null instead of an exception if SHA-1 or UTF-8 is unavailable.
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 功能：文件目录中没有时，从 assets 复制一次授权文件；没有该 asset 时只记日志
	 */
	public static void extractProvisionOnce(Context context, String assetName) {
		File file = new File(getFilesDir(context), assetName);
		// An existing file is never overwritten, so a replaced asset only takes effect once the
		// old copy is removed.
		if (file.exists()) {
			return;
		}
		try {
			copyInputStreamToFile(context.getAssets().open(assetName), file);
		} catch (IOException e) {
			// Deletes any partial copy so the exists check above does not skip the next attempt; a
			// missing asset leaves no file behind.
			file.delete();
			Log.w(TAG, assetName + " not extracted: " + e);
		}
	}

}
