/*
 * Times a recording. It resets timestamp to 0, then while recording sleeps in 200 ms steps and
 * adds 200 each time. Once a nonzero recordDuration is reached, it sends message 2 to the handler.
 */
package com.tv189.ikenglish.adapter;

class RecordTimerRunnable implements Runnable {
	final VoiceRatingAdapter owner;

	RecordTimerRunnable(VoiceRatingAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		VoiceRatingAdapter.timestamp = 0;
		while (VoiceRatingAdapter.state == VoiceRatingAdapter.STATE_RECORDING) {
			if (VoiceRatingAdapter.timestamp >= VoiceRatingAdapter.recordDuration
					&& VoiceRatingAdapter.recordDuration != 0)
				owner.handler.sendEmptyMessage(2);
			else {
				try {
					Thread.sleep(200);
					VoiceRatingAdapter.timestamp += 200;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
