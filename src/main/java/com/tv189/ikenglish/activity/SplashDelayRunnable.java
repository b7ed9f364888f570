/*
 * Leaves the splash screen by starting MainActivity from the idle handler's SplashActivity. It
 * then finishes the splash activity, so it is removed from the back stack.
 */
package com.tv189.ikenglish.activity;

import android.content.Intent;

class SplashDelayRunnable implements Runnable {
    final SplashIdleHandler owner;

    SplashDelayRunnable(SplashIdleHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
