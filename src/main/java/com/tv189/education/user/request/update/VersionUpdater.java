/*
 * Checks for a newer app version and offers to download it. requestVersion asks AccountApi for
 * version info with a VersionCallback, which passes the first entry to checkVersion. That method
 * compares the installed version name with the server's and records the outcome in the
 * "is_latest_version" preference. When the server's version is newer, it also shows a
 * non-cancelable dialog. The update button leads to startDownload, which starts UpdateService with
 * the app name and download address.
 */
package com.tv189.education.user.request.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tv189.education.user.beans.VerInfoEntity;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.service.UpdateService;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.education.user.util.VersionUtils;

public class VersionUpdater {

    /**
     * Created lazily by getInstance; later calls ignore the context they pass, though
     * requestVersion replaces the stored one.
     */
    private static VersionUpdater instance = null;

    private AccountApi versionApi = null;

    Context context = null;

    private VersionUpdater(Context context) {
        // Keeps the application context so the shared instance holds no activity; the dialog
        // instead uses the context given to checkVersion.
        this.context = context.getApplicationContext();
        if (this.versionApi == null) {
            versionApi = new AccountApi();
        }
    }

    public static VersionUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUpdater(context);
        }

        return instance;
    }

    /**
     * The context must be an Activity, since it builds the dialog and is cast to check
     * isFinishing.
     */
    public boolean checkVersion(Context context, VerInfoEntity versionEntity) {
        String serviceVersion = versionEntity.getVersion();
        String appVersion = VersionUtils.getAppVersionName(context);
        String downloadUrl = versionEntity.getPath(); // 下载路径
        String appName = versionEntity.getName();

        boolean result = isNewerVersion(appVersion, serviceVersion);
        if (result) {
            // 弹出更新框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("版本更新");
            builder.setCancelable(false);
            builder.setMessage("当前版本：" + appVersion + "\n" + "服务器版本：" + serviceVersion);
            builder.setPositiveButton("立即更新", new DownloadClickListener(this, appName, downloadUrl));
            builder.setNegativeButton("下次再说", new CancelClickListener(this));

            // The dialog is skipped for a finishing activity, but the preference below is still
            // written as not latest.
            if (!((Activity) context).isFinishing()) {
                builder.show();
            }

            PrefsUtils.putValue(this.context, "is_latest_version", false);

        } else {
            Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_LONG).show();
            PrefsUtils.putValue(this.context, "is_latest_version", true);
        }
        return false;
    }

    /**
     * 比较版本大小
     *
     * @param oldVersion 旧的版本号
     * @param newVersion 新的版本号
     * @return true 新的版本更新; <br />
     * false 不需要更新
     */
    public boolean isNewerVersion(String oldVersion, String newVersion) {
        // Example: "1.7.4" against "1.8" compares two parts, finds 7 < 8 and returns true. A new
        // version without a dot returns false, and a non-numeric part is caught and returns false.
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        }

        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        if (oldVersion.equalsIgnoreCase(newVersion)) {
            return false;
        }
        try {
            if (!newVersion.contains(".")) {
                return false;
            }

            String[] newParts = newVersion.split("\\.");
            String[] oldParts = oldVersion.split("\\.");
            // 只比较前三位版本号 ，即：1.7.4
            for (int i = 0; i < Math.min(3, Math.min(newParts.length, oldParts.length)); i++) {
                if (Integer.valueOf(newParts[i]) > Integer.valueOf(oldParts[i])) {
                    return true;
                }
                if (Integer.valueOf(newParts[i]) < Integer.valueOf(oldParts[i])) {
                    return false;
                }
            }
            // Runs only when the new version has more parts than the old within the first three.
            // "1.7" against "1.7.1" reaches index 2, where 1 > 0 gives true.
            for (int i = oldParts.length; i < Math.min(3, newParts.length); i++) {
                if (Integer.valueOf(newParts[i]) > 0) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * Stores the caller's application context, so startDownload later starts the service from it.
     */
    public void requestVersion(Context context) {
        this.context = context.getApplicationContext();
        this.versionApi.getVersion("YOUR_VERSION_APP_ID", new VersionCallback(this, context));
    }

    /**
     * Runs on the DownloadThread. UpdateService reads the two extras under these exact keys.
     */
    public void startDownload(String appName, String downloadUrl) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("Key_App_Name", appName);
        intent.putExtra("Key_Down_Url", downloadUrl);
        context.startService(intent);
    }
}
