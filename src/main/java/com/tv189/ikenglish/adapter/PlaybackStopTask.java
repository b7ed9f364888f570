/*
 * Runnable whose only job is calling resetState on its owning adapter.
 */
package com.tv189.ikenglish.adapter;

class PlaybackStopTask implements Runnable {
	final VoiceRatingAdapter owner;

	PlaybackStopTask(VoiceRatingAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.resetState();
	}
}
