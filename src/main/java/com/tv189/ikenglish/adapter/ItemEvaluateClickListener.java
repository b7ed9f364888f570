/*
 * Starts evaluation of a row's evaluation text when tapped. While the video plays, it sends
 * message 1 to the callback handler instead. When there is no video player and the frame animation
 * is running, it sends message 2 instead.
 */
package com.tv189.ikenglish.adapter;

import android.view.View;

class ItemEvaluateClickListener implements View.OnClickListener {
	final VoiceRatingAdapter owner;
	final int position;
	final VoiceRatingAdapter.VoiceRatingHolder item;

	ItemEvaluateClickListener(VoiceRatingAdapter owner, int position,
			VoiceRatingAdapter.VoiceRatingHolder item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String text = owner.audios.get(position).getEvaluation();
		if (owner.videoPlayer != null) {
			if (owner.videoPlayer.isPlaying())
				owner.callbackHandler.sendEmptyMessage(1);
			else
				owner.evaluate(text, position, item);
		} else if (owner.frameAnimation != null && owner.frameAnimation.isRunning())
			owner.callbackHandler.sendEmptyMessage(2);
		else
			owner.evaluate(text, position, item);
	}
}
