/*
 * Sends each message to the Android log and, when file logging is on, appends a timestamped line
 * plus any stack trace to the file named by LogConfig. The four public methods differ only in the
 * Log priority and the numeric level they pass to write.
 */
package com.lanvatia.cube.util.logger;

import android.util.Log;

import com.lanvatia.core.LogConfig;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 日志：输出到 android.util.Log，级别在 [LogConfig.levelFrom, LogConfig.levelTo] 内时追加到日志文件
 * 级别与 ConfigLoadTask.parseLogLevel 一致：1 info, 2 debug, 3 warn, 4 error
 */
public class CubeLogger {

	private static final String TAG = "CubeLogger";

	public static void debug(Throwable t, String message) {
		Log.d(TAG, message, t);
		write(2, "DEBUG", t, message);
	}

	public static void info(Throwable t, String message) {
		Log.i(TAG, message, t);
		write(1, "INFO", t, message);
	}

	public static void warn(Throwable t, String message) {
		Log.w(TAG, message, t);
		write(3, "WARN", t, message);
	}

	public static void error(Throwable t, String message) {
		Log.e(TAG, message, t);
		write(4, "ERROR", t, message);
	}

	/**
	 * synchronized so concurrent callers append whole entries without interleaving, and the file
	 * is opened in append mode and closed on each call. A null logFilePath turns file output off,
	 * and with levelFrom 3 and levelTo 4 only warn and error are written.
	 */
	private static synchronized void write(int level, String levelName, Throwable t, String message) {
		if (null == LogConfig.logFilePath || level < LogConfig.levelFrom || level > LogConfig.levelTo) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(LogConfig.logFilePath, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " " + levelName + " " + message + "\n");
			if (null != t) {
				writer.write(Log.getStackTraceString(t) + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, "write log file failed", e);
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
