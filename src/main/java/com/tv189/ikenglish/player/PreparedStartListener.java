package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

/**
 * Starts the background audio from the given position as soon as its asynchronous prepare
 * completes.
 */
class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerFragment fragment;
    /**
     * Where the audio starts, in ms.
     */
    final int position;

    PreparedStartListener(final AudioPlayerFragment fragment, int position) {
        this.fragment = fragment;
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
