/*
 * Handler that calls VlcPlayer.resizeSurface on its looper's thread for message 3 and ignores
 * every other message code.
 */
package com.tv189.ikenglish.player;

import android.os.Handler;
import android.os.Message;

class ResizeHandler extends Handler {
    final VlcPlayer player;

    ResizeHandler(VlcPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                player.resizeSurface();
                break;
        }
    }

}
