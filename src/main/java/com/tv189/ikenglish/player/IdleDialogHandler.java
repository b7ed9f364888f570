/*
 * One-shot idle task that shows the host's loading dialog, then sets the prepared and error
 * listeners on the host's vlcPlayer and plays the host's filePath.
 */
package com.tv189.ikenglish.player;

import android.os.MessageQueue;

class IdleDialogHandler implements MessageQueue.IdleHandler {
    final AudioPlayerFragment host;

    IdleDialogHandler(AudioPlayerFragment host) {
        this.host = host;
    }

    @Override
    public boolean queueIdle() {
        host.showLoadingDialog();
        if (!host.loadingDialog.isShowing()) {
            host.loadingDialog.show();
        }
        host.vlcPlayer.setPreparedListener(host.vlcPreparedListener);
        host.vlcPlayer.setOnErrorListener(host.errorListener);
        host.vlcPlayer.play(host.filePath);
        // Returning false removes this handler after its first run.
        return false;
    }
}
