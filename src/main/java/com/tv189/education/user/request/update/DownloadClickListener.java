/*
 * Listener for the update button. It holds the app name and download address and, on click, starts
 * a DownloadThread that passes both to the updater's startDownload.
 */
package com.tv189.education.user.request.update;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final VersionUpdater updater;
    final String appName;
    final String downloadUrl;

    DownloadClickListener(VersionUpdater versionUpdater, String appName, String downloadUrl) {
        this.updater = versionUpdater;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DownloadThread(this).start();
    }

}
