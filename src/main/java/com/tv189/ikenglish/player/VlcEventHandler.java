/*
 * Receives LibVLC event messages for one VlcPlayer and reacts to the event code read from the
 * message bundle. Playing and error events go to the StateListener, and end-reached goes to the
 * PlaybackEndListener. Error and end-reached both stop libVlc, time-changed copies the current
 * time into the player, and buffering logs a percentage. The paused, stopped and position-changed
 * codes are only logged.
 */
package com.tv189.ikenglish.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VlcEventHandler extends Handler {
    final VlcPlayer player;

    VlcEventHandler(VlcPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == msg || null == msg.getData())
            return;

        Bundle b = msg.getData();
        String buffering = null;
        // A missing event key reads as 0, which matches no case and is ignored.
        switch (b.getInt("event")) {
            case 260:
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerPlaying");
                if (player.stateListener != null)
                    player.stateListener.onPlaying();
                break;
            case 261:
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerPaused");
                break;
            case 262:
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerStopped");
                break;
            case 265:
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerEndReached");
                // The listener runs before stop; libVlc is checked because stop may have cleared
                // it while messages were still queued.
                if (player.endListener != null)
                    player.endListener.onEnd();
                if (player.libVlc != null) {
                    player.libVlc.stop();
                }
                break;
            case 267:
                Log.v("MediaPlayerVLC", ">>>>>>>>>>MediaPlayerTimeChanged");
                if (player.libVlc != null) {
                    // Stored for readers of currentPosition; skipped once stop has nulled libVlc.
                    player.currentPosition = player.libVlc.getTime();
                    Log.v("MediaPlayerVLC", "player -> currentPosition = " + player.currentPosition);
                }
                break;
            case 268:
                Log.v("MediaPlayerVLC", ">>>>>>>>>>MediaPlayerPositionChanged");
                break;
            case 266:
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerEncounteredError");
                // The listener is told first and then playback stops, the same order as
                // end-reached.
                if (player.stateListener != null)
                    player.stateListener.onError();
                if (player.libVlc != null) {
                    player.libVlc.stop();
                }
                break;
            case 259:
                float data = b.getFloat("data");
                try {
                    // For example, data 37.5 logs as 37.5%; if formatting throws, buffering stays
                    // null and the log shows null.
                    buffering = String.format("%.1f%%", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("MediaPlayerVLC",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MediaPlayerBuffering  "
                                + buffering);
                break;
        }
    }
}
