/*
 * Downloads an APK from the url in the start intent to ApkStorage.apkFile and shows progress in a
 * custom notification. onStartCommand reads the extras and prepares storage. When storage is
 * available, it posts the progress notification and starts DownloadThread. That thread streams the
 * file in downloadFile and then sends what 1 or 0 to UpdateHandler on the main thread.
 * UpdateHandler posts the result and stops the service.
 */
package com.tv189.education.user.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.util.ApkStorage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	Notification.Builder builder;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Notification notification;
	private RemoteViews remoteViews;
	private final Handler handler = new UpdateHandler(this);
	private static String downloadUrl;
	private String appName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 安装应用
	 */
	final void installApk() {

		Uri uri = Uri.fromFile(ApkStorage.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service is not an Activity, so starting an activity from it needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * 下载文件，返回已下载的字节数
	 */
	public long downloadFile(String urlPath, String filePath)
			throws Exception {

		int downloadCount = 0;
		long totalSize;
		int percent = 0;

		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		URL url = new URL(urlPath);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(10 * 1000);
		httpURLConnection.setReadTimeout(10 * 1000);
		// getContentLength gives -1 when the server sends no length; then only the first progress
		// update happens, because the percent check needs totalSize > 0.
		totalSize = httpURLConnection.getContentLength();

		// A 404 becomes an exception, which DownloadThread turns into the failure message.
		if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("fail!");
		}

		inputStream = httpURLConnection.getInputStream();
		fileOutputStream = new FileOutputStream(filePath, false);

		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		while ((bufferLength = inputStream.read(buffer)) != -1) {
			fileOutputStream.write(buffer, 0, bufferLength);
			downloadCount += bufferLength;
			// The percent rises by at most one per read, until it is one below the real share;
			// 100L keeps the product in long. Example with totalSize 10000: the first read sets 1.
			// After 2048 bytes, 204800 / 10000 = 20, and 20 - 1 = 19 >= 1, so it becomes 2.
			if (percent == 0
					|| totalSize > 0 && (downloadCount * 100L) / totalSize - 1 >= percent) {
				percent++;
				remoteViews
						.setTextColor(R.layout.update_notification_item,
								getResources().getColor(R.color.black));
				remoteViews
						.setTextViewText(R.id.notificationPercent, percent + "%");
				remoteViews.setProgressBar(R.id.notificationProgress,
						100, percent, false);
				notification.contentView = remoteViews;
				notificationManager.notify(
						R.layout.update_notification_item, notification);
			}

		}

		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		fileOutputStream.close();
		// Counts the bytes written; DownloadThread sends no message at all for 0.
		return downloadCount;
	}

	/**
	 * 开启线程下载应用
	 */
	public void startDownload() {
		// Network I/O has to stay off the main thread, where Android throws on it.
		DownloadThread downloadThread = new DownloadThread();
		downloadThread.start();
	}

	/**
	 * Must run before startDownload: it creates notification, remoteViews and notificationManager,
	 * which downloadFile uses on every progress step.
	 */
	public void showProgressNotification() {
		notification = new Notification(
				R.drawable.user_launch_icon,appName + getString(R.string.is_downing),
				System.currentTimeMillis());
		// Ongoing, so the user cannot clear it while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 通知栏上显示的内容
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.update_notification_item);
		remoteViews.setTextColor(R.layout.update_notification_item,
				getResources().getColor(R.color.black));
		remoteViews.setTextViewText(R.id.notificationTitle,
				appName + getString(R.string.is_downing));
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = remoteViews;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification of this service uses this layout id as its notification id, so each
		// one replaces the previous one.
		notificationManager.notify(R.layout.update_notification_item,
				notification);
	}

	/**
	 * 下载线程
	 */
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				long downFile = downloadFile(downloadUrl,
						ApkStorage.apkFile.toString());
				if (downFile > 0) {
					msg.what = 1;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				// Any exception from the download, including the 404 case, ends here and sends
				// what 0.
				e.printStackTrace();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the process was killed brings no intent and so no download url.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("Key_App_Name");
		downloadUrl = intent.getStringExtra("Key_Down_Url");

		Log.d("UpdateService", "appName==" + appName + "    downUrl==" + downloadUrl);
		ApkStorage.initApkFile(appName);

		if (ApkStorage.available) {
			showProgressNotification();
			startDownload();
		} else {
			Toast.makeText(this, "插入卡", Toast.LENGTH_SHORT).show();
			stopSelf();
		}

		// The result message is handled on the main thread only after this method returns, so
		// builder is set before UpdateHandler reads it.
		builder = new Notification.Builder(this);
		return super.onStartCommand(intent, flags, startId);
	}

}
