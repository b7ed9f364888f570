/*
 * Handles message code 1 by hiding MediaPlayerActivity's controls and marking them hidden, but
 * only while the player is playing. Other codes only reach the base Handler.
 */
package com.tv189.ikenglish.activity;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    final MediaPlayerActivity activity;

    PlaybackHandler(MediaPlayerActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1) {
            if(activity.player.isPlaying()){
                activity.hideControls();
                activity.controlsVisible =false;
            }
        }
        super.handleMessage(msg);
    }
}
