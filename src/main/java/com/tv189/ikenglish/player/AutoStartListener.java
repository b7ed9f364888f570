package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

/**
 * Starts the background-music player as soon as it is prepared, from the given position.
 */
class AutoStartListener implements MediaPlayer.OnPreparedListener {

    final PlaybackFragment owner;
    /**
     * Where the music starts, in ms.
     */
    final int position;

    AutoStartListener(PlaybackFragment fragment, int position) {
        this.owner = fragment;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (position > 0) {
            mp.seekTo(position);
        }
        mp.start();
    }


}
