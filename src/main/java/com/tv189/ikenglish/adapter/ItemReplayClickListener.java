/*
 * Plays a row's audio when tapped unless other media is busy. When a video player exists, it alone
 * decides: playing blocks, and otherwise the audio plays. The frame animation is checked only when
 * there is no video player.
 */
package com.tv189.ikenglish.adapter;

import android.view.View;

class ItemReplayClickListener implements View.OnClickListener {
	final VoiceRatingAdapter owner;
	final int position;
	final VoiceRatingAdapter.VoiceRatingHolder item;

	ItemReplayClickListener(VoiceRatingAdapter owner, int position,
			VoiceRatingAdapter.VoiceRatingHolder item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Message 1 means the video is playing; message 2 means the picture animation is
		// running.
		if (owner.videoPlayer != null) {
			if (owner.videoPlayer.isPlaying())
				owner.callbackHandler.sendEmptyMessage(1);
			else
				owner.playAudio(position, item);
		} else if (owner.frameAnimation != null && owner.frameAnimation.isRunning())
			owner.callbackHandler.sendEmptyMessage(2);
		else
			owner.playAudio(position, item);
	}
}
