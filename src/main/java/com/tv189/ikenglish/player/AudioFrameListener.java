/*
 * Plays the lesson clip that belongs to each frame of the picture animation. When a frame is
 * reached, the fragment's shared audioPlayer is reset, pointed at resHost plus that audio entry's
 * file path, and prepared asynchronously. AudioStartListener then starts it once it is ready.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.view.FrameDrawable;

import java.io.IOException;

class AudioFrameListener implements FrameDrawable.FrameListener {

    final PlaybackFragment owner;

    AudioFrameListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(int idx) {
        // idx indexes audioList directly, so clip i goes with frame i, and idx must stay below
        // audioList.size().
        Log.d(PlaybackFragment.TAG, "==changingPic==:" + "index:" + idx + " getFilepath:" + owner.audioList.get(idx).getFilepath());

        try {
            if (owner.audioPlayer == null) {
                owner.audioPlayer = new MediaPlayer();
            }
            // reset() returns the player to idle from whatever state the previous frame left it
            // in, so setDataSource is allowed again.
            owner.audioPlayer.reset();
            owner.audioPlayer.setDataSource(ApiUrls.resHost + owner.audioList.get(idx).getFilepath());
            owner.audioPlayer.setOnPreparedListener(new AudioStartListener(this));
            try {
                owner.audioPlayer.prepareAsync();  //准备播放
            } catch (IllegalStateException e) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
