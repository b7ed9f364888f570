/*
 * Runnable that calls the host fragment's playRecord with its stored index; behaves exactly like
 * DeferredRunnable.
 */
package com.tv189.ikenglish.player;

class RetryRunnable implements Runnable {
    final AudioPlayerFragment host;
    final int index;

    RetryRunnable(AudioPlayerFragment host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        host.playRecord(index);
    }
}
