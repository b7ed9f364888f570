package com.tv189.education.user.request.update;

import android.os.Looper;

class DownloadThread extends Thread {

    final DownloadClickListener clickListener;

    DownloadThread(DownloadClickListener downloadClickListener) {
        clickListener = downloadClickListener;
    }

    @Override
    public void run() {
        Looper.prepare();
        clickListener.updater.startDownload(clickListener.appName, clickListener.downloadUrl);
        // Nothing is posted to this thread's looper: quit first so loop returns and the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
