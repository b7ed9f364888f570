/*
 * Dismisses the fragment's loading dialog when the video reports an error, and returns false so
 * the error counts as unhandled.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerFragment fragment;

    ErrorListener(final AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        return false;
    }
}
