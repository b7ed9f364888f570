/*
 * Receives the playlist adapter's messages and acts directly on the fragment's shared fields.
 * Message 0 recomputes the average score, message 1 pauses or stops the video, and any other code
 * is ignored.
 */
package com.tv189.ikenglish.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tv189.ikenglish.R;

class PlaybackHandler extends Handler {
    final AudioPlayerFragment fragment;

    PlaybackHandler(final AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.refreshScore();
                break;
            case 1:
                // Outside a record session, a playing video is paused and its position saved;
                // during a session with the video playing, everything stops.
                if (!fragment.isPlaying || fragment.vlcPlayer == null || !fragment.vlcPlayer.isPlaying()) {
                    if (fragment.vlcPlayer != null && fragment.vlcPlayer.isPlaying()) {
                        Log.i(AudioPlayerFragment.TAG, "mMediaPlayerVLC.isPlaying()");
                        fragment.playPauseIcon.setImageResource(R.drawable.play);
                        fragment.playingTime = fragment.vlcPlayer.getCurrentPosition();
                        fragment.isPlaying = false;
                        fragment.vlcPlayer.pause();
                    }
                } else {
                    fragment.stopPlay();
                }
                break;
        }
    }
}
