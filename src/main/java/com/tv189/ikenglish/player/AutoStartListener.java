package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

/**
 * Starts the background-music player as soon as it is prepared.
 */
class AutoStartListener implements MediaPlayer.OnPreparedListener {

    final PlaybackFragment owner;

    AutoStartListener(PlaybackFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }


}
