/*
 * Turns the download thread's result message into a notification. It is created along with
 * UpdateService, so it runs on the main thread: what 0 posts a failure notice, and what 1 posts a
 * tap-to-install notice and also opens the installer. Both cases then stop the service. It reads
 * and writes the service's package-private notification fields directly.
 */
package com.tv189.education.user.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tv189.education.user.R;
import com.tv189.education.user.util.ApkStorage;

class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	/**
	 * Notification.Builder.build() needs API 16, which the TargetApi annotation declares.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.builder.setContentText(service.getString(R.string.app_name) + "下载失败");
			service.builder.setSmallIcon(R.drawable.user_launch_icon);
			service.builder.setWhen(System.currentTimeMillis());
			service.builder.setDefaults(Notification.DEFAULT_ALL);
			service.builder.setAutoCancel(true);
			service.builder.setContentIntent(service.pendingIntent);
			// Same id as the progress notification, so this notice replaces it.
			service.notificationManager.notify(R.layout.update_notification_item,service.builder.build());
			service.stopSelf();

			break;
		case 1:
			Uri uri = Uri.fromFile(ApkStorage.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Stored back on the service so that tapping the notification opens the installer for
			// the downloaded file.
			service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;	
			service.builder.setSmallIcon(R.drawable.user_launch_icon);
			service.builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.user_launch_icon));
			service.builder.setTicker( service.getString(R.string.app_name) + "下载完成");
			service.builder.setContentTitle(service.getString(R.string.app_name));
			service.builder.setContentText("点击安装应用");
			service.builder.setWhen(System.currentTimeMillis());
			service.builder.setDefaults(Notification.DEFAULT_ALL);
			service.builder.setAutoCancel(true);
			service.builder.setContentIntent(service.pendingIntent);
			service.notificationManager.notify(R.layout.update_notification_item,service.builder.build());
			// Also opens the installer right away, without waiting for a tap.
			service.installApk();
			service.stopSelf();
			break;
		}
	}
}
