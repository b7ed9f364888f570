package com.tv189.ikenglish.media;

import android.media.MediaPlayer;

/**
 * Pauses the player shortly after a preview has started playing.
 */
class DelayedPause implements Runnable {
	
	final PlayerPreparedForwarder preparedForwarder;
	/**
	 * The player passed to onPrepared, paused 50 ms after it was started.
	 */
	final MediaPlayer player;
	DelayedPause(PlayerPreparedForwarder preparedForwarder, MediaPlayer player) {
		this.preparedForwarder = preparedForwarder;
		this.player = player;
	}
	
	@Override
	public void run() {
		player.pause();
	}
}
