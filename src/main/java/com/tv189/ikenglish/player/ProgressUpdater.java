/*
 * Polls the running frame animation every 100 ms on progressHandler and mirrors it in the UI.
 * Elapsed whole seconds go to the time text and tenths of a second to the seek bar, whose max is
 * totalDuration * 10. The loop reschedules itself until the end is reached, then calls
 * resetPlayback, which also removes it.
 */
package com.tv189.ikenglish.player;

import android.util.Log;

import com.tv189.ikenglish.media.TimeUtil;

class ProgressUpdater implements Runnable {

    final PlaybackFragment owner;

    ProgressUpdater(PlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.frameAnimation != null) {
            if (owner.frameAnimation.isRunning() && owner.elapsedSeconds < owner.totalDuration) {
                Log.d(PlaybackFragment.TAG,
                        "getCurrentTimeMillis:" + owner.frameAnimation.elapsedTime());
                owner.elapsedSeconds = (int) (owner.frameAnimation.elapsedTime() / 1000);
                owner.currentTimeText.setText(TimeUtil.formatDuration(owner.elapsedSeconds));
                Log.d(PlaybackFragment.TAG, "===time===:" + String.valueOf(owner.elapsedSeconds));
                Log.d(PlaybackFragment.TAG,
                        "currentTime:" + TimeUtil.formatDuration(owner.elapsedSeconds));
                // Example: an elapsedTime of 7400 ms gives elapsedSeconds 7 and progress 74.
                owner.seekBar.setProgress((int) (owner.frameAnimation.elapsedTime() / 100));
            }
            // Reaching totalDuration ends the loop, also when the animation ran out of frames
            // before it (stop() zeroes elapsedTime, so a pause does not). A null frameAnimation
            // also stops rescheduling.
            if (owner.elapsedSeconds >= owner.totalDuration || !owner.frameAnimation.isRunning()
                    && owner.frameAnimation.elapsedTime() >= owner.totalDuration * 1000L) {
                owner.resetPlayback();
            } else {
                owner.progressHandler.postDelayed(this, 100);
            }
        }
    }

}
