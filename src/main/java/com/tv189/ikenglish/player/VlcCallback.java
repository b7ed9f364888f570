/*
 * Runs when the video finishes preparing: stores the duration in the fragment's totalTime, shows
 * it in whole seconds, sets the seek bar range in ms and closes the loading dialog if it is
 * showing. It does not start playback itself.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.tv189.ikenglish.media.MediaPlayerWrapper;
import com.tv189.ikenglish.media.TimeUtil;

class VlcCallback implements MediaPlayerWrapper.PreparedListener {
    final AudioPlayerFragment fragment;

    VlcCallback(final AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.totalTime = (int) fragment.vlcPlayer.getDuration();
        Log.i(AudioPlayerFragment.TAG, "===tTime===" + fragment.totalTime);
        fragment.totalTimeText.setText(TimeUtil.formatDuration(fragment.totalTime / 1000));
        fragment.seekBar.setMax(fragment.totalTime);

        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }
}
