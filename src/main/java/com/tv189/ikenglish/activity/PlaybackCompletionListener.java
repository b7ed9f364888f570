/*
 * When playback ends, resets MediaPlayerActivity's time label and seek bar to zero and shows the
 * play icon again. It also removes the activity's progress updater from the handler, when one is
 * set, so updates stop.
 */
package com.tv189.ikenglish.activity;

import android.media.MediaPlayer;

import com.tv189.ikenglish.R;
import com.tv189.ikenglish.media.TimeUtil;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerActivity activity;

    PlaybackCompletionListener(MediaPlayerActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.currentTimeText.setText(TimeUtil.formatDuration(0));
        activity.seekBar.setProgress(0);
        activity.playPauseButton.setImageResource(R.drawable.play);
        if (activity.progressUpdater != null) {
            activity.handler.removeCallbacks(activity.progressUpdater);
        }
    }
}
