/*
 * Runs when the splash activity's message queue goes idle: it plays the launch sound and schedules
 * the move to MainActivity 2.5 seconds later.
 */
package com.tv189.ikenglish.activity;

import android.os.MessageQueue;

class SplashIdleHandler implements MessageQueue.IdleHandler {
    final SplashActivity activity;

    SplashIdleHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        activity.launchSound.start();
        activity.handler.postDelayed(new SplashDelayRunnable(this), 2500);
        // Returning false removes this idle handler from the queue, so it fires only once.
        return false;
    }
}
