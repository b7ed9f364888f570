/*
 * Polls the video every 100 ms on mainHandler and, while it plays, copies its position and
 * duration into the seek bar and the two time labels. It keeps rescheduling itself while the video
 * is paused, and stops once the fragment's wrapper is null.
 */
package com.tv189.ikenglish.player;

import android.util.Log;

import com.tv189.ikenglish.media.TimeUtil;

class ProgressRunnable implements Runnable {
    final AudioPlayerFragment fragment;

    ProgressRunnable(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.vlcPlayer != null) {
            Log.i(AudioPlayerFragment.TAG, "===runnable runing===");
            if (fragment.vlcPlayer.isPlaying()) {
                int playingTime = (int) fragment.vlcPlayer.getCurrentPosition(); // 当前播放位置
                fragment.seekBar.setProgress(playingTime);
                fragment.seekBar.setMax((int) fragment.vlcPlayer.getDuration());
                // The labels show whole seconds: 65400 ms becomes formatDuration(65).
                fragment.startTimeText.setText(TimeUtil.formatDuration(playingTime / 1000));
                fragment.totalTimeText.setText(TimeUtil.formatDuration((int)fragment.vlcPlayer.getDuration() / 1000));
            }
            fragment.mainHandler.postDelayed(this, 100);
        }

    }
}
