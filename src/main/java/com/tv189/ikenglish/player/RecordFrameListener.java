/*
 * Plays the user's own recording for each frame during recording playback. The shared audioPlayer
 * is reset, loaded from the local path at the same index in recordPaths, prepared synchronously,
 * and started.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.tv189.ikenglish.view.FrameDrawable;

import java.io.IOException;

class RecordFrameListener implements FrameDrawable.FrameListener {

    final PlaybackFragment owner;

    RecordFrameListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(int idx) {
        Log.d(PlaybackFragment.TAG, "==changingPic==:" + "index:" + idx + " getFilepath:" + owner.recordPaths.get(idx));

        try {
            if (owner.audioPlayer == null) {
                owner.audioPlayer = new MediaPlayer();
            }
            owner.audioPlayer.reset();
            owner.audioPlayer.setDataSource(owner.recordPaths.get(idx));
            // Clearing the listener drops any AudioStartListener set during lesson playback; start
            // is called directly after the blocking prepare.
            owner.audioPlayer.setOnPreparedListener(null);
            owner.audioPlayer.prepare();  //准备播放
            owner.audioPlayer.start();
        } catch (IOException e) {
            // A recording file that cannot be opened ends here, and that frame shows without
            // sound.
            e.printStackTrace();
        }
    }

}
