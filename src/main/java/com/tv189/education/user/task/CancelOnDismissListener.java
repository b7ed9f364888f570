/*
 * Cancels a clear-cache task, with interruption, when its dialog is dismissed before the task
 * reaches FINISHED, that is, while it is still pending or running.
 */
package com.tv189.education.user.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

class CancelOnDismissListener implements
        DialogInterface.OnDismissListener {
    final ClearCacheTask task;

    CancelOnDismissListener(ClearCacheTask clearCacheTask) {
        task = clearCacheTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.getStatus().compareTo(AsyncTask.Status.FINISHED) != 0) {
            task.cancel(true);
        }
    }

}
