package com.tv189.ikenglish.adapter;

import android.view.View;

/**
 * Row click replays the item, unless the video is playing (message 1) or the picture animation is
 * running (message 2).
 */
class ItemClickListener implements View.OnClickListener {
	final VoiceRatingAdapter owner;
	final VoiceRatingAdapter.VoiceRatingHolder item;
	final int position;

	ItemClickListener(VoiceRatingAdapter owner,
			VoiceRatingAdapter.VoiceRatingHolder item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// videoPlayer wins; frameAnimation is only checked when videoPlayer is null.
		if (owner.videoPlayer != null) {
			if (owner.videoPlayer.isPlaying())
				owner.callbackHandler.sendEmptyMessage(1);
			else
				owner.replay(item, position);
		} else if (owner.frameAnimation != null && owner.frameAnimation.isRunning())
			owner.callbackHandler.sendEmptyMessage(2);
		else
			owner.replay(item, position);
	}
}
