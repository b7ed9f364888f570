package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

/**
 * Starts the background audio as soon as its asynchronous prepare completes.
 */
class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerFragment fragment;

    PreparedStartListener(final AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
