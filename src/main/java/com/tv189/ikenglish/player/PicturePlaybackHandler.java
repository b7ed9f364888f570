/*
 * Main-thread dispatcher for the fragment's uiHandler; msg.what selects the action. It recomputes
 * the average score, pauses or resets playback, or appends a downloaded picture as a 3-second
 * frame. The loader threads send ToPlay here, so frames are added to the animation only on this
 * handler's thread, and the same handler is also given to VoiceRatingAdapter.
 */
package com.tv189.ikenglish.player;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tv189.ikenglish.R;

class PicturePlaybackHandler extends Handler {

    final PlaybackFragment owner;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    PicturePlaybackHandler(PlaybackFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                owner.computeAverageScore();
                break;
            }
            case 2: {
                if (owner.recordPlaying && owner.frameAnimation.isRunning()) {
                    owner.resetPlayback();
                } else if (owner.frameAnimation.isRunning()) {
                    // Setting elapsedSeconds above zero is what later routes a play press to
                    // resuming at savedElapsedMs.
                    owner.elapsedSeconds = (int) (owner.frameAnimation.elapsedTime() / 1000);
                    owner.savedElapsedMs = (int) owner.frameAnimation.elapsedTime();
                    owner.frameAnimation.stop();
                    owner.playPauseImage.setImageResource(R.drawable.play);
                    if ((owner.bgmPlayer != null) && owner.bgmPlayer.isPlaying()) {
                        owner.bgmPlayer.pause();
                    }
                }
                break;
            }
            case PlaybackFragment.ToPlay: {
                Drawable aDrawable = (Drawable) msg.obj;
                owner.frameAnimation.addFrame(aDrawable, PlaybackFragment.SplitSecond * 1000); //每个画面停留3秒显示
                break;
            }
        }
    }

}
