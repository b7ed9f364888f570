/*
 * Polls MediaPlayerActivity's player every 100 ms through the activity's handler. While the player
 * is playing, it copies the position and duration into the seek bar and the two time labels.
 */
package com.tv189.ikenglish.activity;

import android.util.Log;

import com.tv189.ikenglish.media.TimeUtil;

class MediaProgressRunnable implements Runnable{
    final MediaPlayerActivity activity;

    MediaProgressRunnable(MediaPlayerActivity a) {
        activity = a;
    }

    @Override
    public void run()
    {
        if(activity.player!=null){
            if(activity.player.isPlaying()){
                // Positions are in milliseconds and the labels get whole seconds: 65400 ms is
                // passed on as 65.
                long texttime = (int)activity.player.getCurrentPosition();
                Log.i(MediaPlayerActivity.tag, "===texttime==="+texttime);
                activity.seekBar.setProgress((int)texttime);
                activity.seekBar.setMax((int) activity.player.getDuration());

                activity.currentTimeText.setText(TimeUtil.formatDuration((int) ((texttime) / 1000)));
                activity.totalTimeText.setText(TimeUtil.formatDuration(((int) activity.player.getDuration()) / 1000));
            }
            // Reposts itself even while paused, so polling goes on until the player is null or the
            // callback is removed.
            activity.handler.postDelayed(this, 100);
        }
    }
}
