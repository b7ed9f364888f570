/*
 * When the host's vlcPlayer has prepared its media, hides the loading dialog, starts that player
 * and sets its volume to 0, restarts the progress loop and calls schedulePlayback. It then plays
 * the audio from the bgm entry's path on the resource host and switches the action text to the
 * stop label.
 */
package com.tv189.ikenglish.player;

import android.media.MediaPlayer;

import com.tv189.ikenglish.R;
import com.tv189.ikenglish.common.ApiUrls;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerFragment host;

    PreparedListener(AudioPlayerFragment host) {
        this.host = host;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (host.loadingDialog != null && host.loadingDialog.isShowing()) {
            host.loadingDialog.dismiss();
        }
        host.vlcPlayer.getMediaPlayer()
                .setOnCompletionListener(host.completionListener);
        host.vlcPlayer.getMediaPlayer().start();
        host.vlcPlayer.setVolume(0.0f);
        // Removing before posting keeps a single progressRunnable loop queued if onPrepared fires
        // again.
        host.mainHandler.removeCallbacks(host.progressRunnable);
        host.mainHandler.post(host.progressRunnable);
        host.schedulePlayback();

        // The usal path wins; when it is null or empty, the filepath is used instead.
        host.mediaUrl = ApiUrls.resHost + host.bgm.getUsal();
        if (host.bgm.getUsal() == null
                || host.bgm.getUsal().equals("")) {
            host.mediaUrl = ApiUrls.resHost + host.bgm.getFilepath();
        }
        host.playAudioFile(host.mediaUrl);
        host.isPlaying = true;
        host.actionText.setText(host.context
                .getResources().getString(
                        R.string.stop_play));
    }
}
