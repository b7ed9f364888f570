/*
 * Ends all playback in the fragment through stopPlay when the video it is registered on finishes.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerFragment fragment;

    CompletionListener(final AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.stopPlay();
    }

}
