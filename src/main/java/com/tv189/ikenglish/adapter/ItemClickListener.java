package com.tv189.ikenglish.adapter;

import android.view.View;

/**
 * Row click replays the item, unless the video is playing (message 1) or the other listener is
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
		// recordListener wins; listener is only checked when recordListener is null.
		if (owner.recordListener != null) {
			if (owner.recordListener.isPlaying())
				owner.callbackHandler.sendEmptyMessage(1);
			else
				owner.replay(item, position);
		} else if (owner.listener != null && owner.listener.isRunning())
			owner.callbackHandler.sendEmptyMessage(2);
		else
			owner.replay(item, position);
	}
}
