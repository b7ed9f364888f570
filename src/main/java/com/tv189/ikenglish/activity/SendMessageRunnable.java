/*
 * When run, sends an empty message with code 1 to MediaPlayerActivity's hide handler.
 */
package com.tv189.ikenglish.activity;

class SendMessageRunnable implements Runnable {
    final MediaPlayerActivity activity;

    SendMessageRunnable(MediaPlayerActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.hideHandler.sendEmptyMessage(1);
    }
}
