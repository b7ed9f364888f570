/*
 * Starts the fragment's clip player once its asynchronous prepare finishes; it starts the player
 * held in the fragment field, not the mp argument.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

class AudioStartListener implements MediaPlayer.OnPreparedListener {

    final AudioFrameListener owner;

    AudioStartListener(AudioFrameListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.owner.audioPlayer.start();
    }

}
