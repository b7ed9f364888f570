/*
 * Deletes the app's cache directories and record folders on a background thread while a cancelable
 * loading dialog is shown. The context is static, set by the constructor, and also read by
 * getCacheSize. onPreExecute shows the dialog and links its dismissal to cancelling the task.
 * doInBackground delegates to clearCaches, and onPostExecute delegates to showResult, which closes
 * the dialog and shows a toast.
 */
package com.tv189.education.user.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.util.FileUtils;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.education.user.views.LoadingDialog;

import java.io.File;

public class ClearCacheTask extends AsyncTask<Void, Bundle, Bundle> {
    public static final String TAG = ClearCacheTask.class.getSimpleName();
    private static Context context;
    private LoadingDialog progressDialog;

    public ClearCacheTask(Context context) {
        ClearCacheTask.context = context;

    }

    /**
     * Precondition: a task must have been constructed first, since that is the only place context
     * is set. Returns the formatted sum of the internal and external cache tree sizes.
     */
    public static String getCacheSize() {
        String cachePath = context.getCacheDir().getPath();
        String externalCachePath = context.getExternalCacheDir().getPath();
        long cacheSize = FileUtils.getFileSize(new File(cachePath));
        long externalCacheSize = FileUtils.getFileSize(new File(externalCachePath));
        System.out.println("l1" + cacheSize + "l2" + externalCacheSize + "--" + FileUtils.formatFileSize(cacheSize + externalCacheSize));
        return FileUtils.formatFileSize(externalCacheSize + cacheSize);
    }

    // Deletes the contents of a directory but keeps the directory itself
    private void clearDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }
    }

    /**
     * Any exception is printed and stops the remaining deletions, but an empty Bundle is still
     * returned, so the caller cannot tell a partial clear from a full one.
     */
    protected Bundle clearCaches(Void... params) {
        Bundle result = new Bundle();
        try {
            String cachePath = context.getCacheDir().getPath();
            String externalCachePath = context.getExternalCacheDir().getPath();
            String userId = PrefsUtils.getString(context, "userid", "");
            String recordPath = Environment.getExternalStorageDirectory() + "/Android/data/com.tv189.ikenglish/files/Records/" + userId;
            String noUserRecordPath = Environment.getExternalStorageDirectory()
                    + "/Android/data/com.tv189.ikenglish/files/Records/no_userId";
            ListPrefs.clearEditor();
            clearDirectory(cachePath);
            clearDirectory(externalCachePath);
            // With an empty user id the record path would end at the Records folder itself, so it
            // is skipped; the no_userId folder is cleared in every case.
            if (!TextUtils.isEmpty(userId)) {
                clearDirectory(recordPath);
            }
            clearDirectory(noUserRecordPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showResult(Bundle result) {
        super.onPostExecute(result);
        progressDialog.cancel();
        // result is never null when it comes from clearCaches, so the success toast shows on every
        // run that is not cancelled.
        if (result != null) {
            Toast.makeText(context, context.getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteRecursively(File f) {
        // Children go first because File.delete only removes an empty directory; listFiles can
        // return null on an I/O error, which the loop guard covers.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            f.delete();
        }
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        return clearCaches(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation skips onPostExecute, so the dialog is closed here instead.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = LoadingDialog.show(context,
                context.getString(R.string.clear_cache));
        progressDialog.show();
        // Being cancelable lets a back press close the dialog, and the dismiss listener then
        // cancels the task.
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new CancelOnDismissListener(this));
    }
}
