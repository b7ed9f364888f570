/*
 * Builds the file paths where recordings are stored on external storage, one folder per user id
 * read from preferences. Both methods follow the same steps: return an empty string when storage
 * is not mounted, otherwise pick the user id or the no_userId fallback, create the folder if
 * needed and append the name with its extension.
 */
package com.tv189.ikenglish.media;

import android.content.Context;
import android.os.Environment;

import com.tv189.education.user.util.PrefsUtils;

import java.io.File;

public class RecordPathUtil {
	/**
	 * Folder name used when the stored user id is empty.
	 */
	private static String defaultUserId = "no_userId";

	public static String getRawPath(String rawName, Context context) {
		String rawFilePath = "";
		if (isSdCardMounted()) {
			String userId = PrefsUtils.getString(
					context, 
					"userid", 
					"");
			File rawDir = null;
			// For example, user id 42 and name lesson1 give <external
			// storage>/Android/data/<package>/files/Records/42/lesson1.raw.
			if (null != userId && !userId.equals("")) {
				rawDir = new File(
						Environment.getExternalStorageDirectory(), 
						"Android/data/"
								+ context.getApplicationInfo().packageName + "/files/Records/" + userId + "/");
				// This string has to match rawDir: the File is only used to create the folder,
				// while the returned path is built from this string.
				rawFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ context.getApplicationInfo().packageName
						+ "/files/Records/" + userId + "/";
			} else {
				rawDir = new File(Environment.getExternalStorageDirectory(),
						"Android/data/"
								+ context.getApplicationInfo().packageName
								+ "/files/Records/" + defaultUserId + "/");
				rawFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ context.getApplicationInfo().packageName
						+ "/files/Records/" + defaultUserId + "/";
			}
			if (!rawDir.exists()) {
				// The directory is created as a side effect, so asking for a path also prepares it
				// for writing.
				rawDir.mkdirs();
			}
			rawFilePath += rawName + ".raw";
		}
		return rawFilePath;
	}

	public static boolean isSdCardMounted() {
		boolean isSdCardMounted = true;
		String state = Environment.getExternalStorageState();
		// Any state other than mounted, including read-only, counts as not mounted.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			isSdCardMounted = false;
		}
		return isSdCardMounted;
	}

	public static String getWavPath(String wavName, Context context) {
		String wavFilePath = "";
		if (isSdCardMounted()) {
			String userId = PrefsUtils.getString(
					context, 
					"userid",
					"");
			File wavDir = null;
			if (null != userId && !userId.equals("")) {
				wavDir = new File(
						Environment.getExternalStorageDirectory(),
						"Android/data/"
								+ context.getApplicationInfo().packageName + "/files/Records/" + userId + "/");
				wavFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ context.getApplicationInfo().packageName
						+ "/files/Records/" + userId + "/";
			} else {
				wavDir = new File(Environment.getExternalStorageDirectory(),
						"Android/data/"
								+ context.getApplicationInfo().packageName
								+ "/files/Records/" + defaultUserId + "/");
				wavFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ context.getApplicationInfo().packageName
						+ "/files/Records/" + defaultUserId + "/";
			}

			if (!wavDir.exists()) {
				wavDir.mkdirs();
			}
			// Same folder as getRawPath, so the raw and WAV files of one recording sit side by
			// side with different extensions.
			wavFilePath += wavName + ".wav";
		}
		return wavFilePath;
	}
}
