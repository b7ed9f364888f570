/*
 * Runnable that, when run, calls the host fragment's playRecord with the index fixed at
 * construction.
 */
package com.tv189.ikenglish.player;

class DeferredRunnable implements Runnable {
    final AudioPlayerFragment host;
    final int index;

    DeferredRunnable(AudioPlayerFragment host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        host.playRecord(index);
    }
}
