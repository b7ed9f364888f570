/*
 * Relays the native player's completion event to whatever completion listener the wrapper holds at
 * that moment, and only logs when none is set.
 */
package com.tv189.ikenglish.media;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerCompletionForwarder implements MediaPlayer.OnCompletionListener {
	
	final MediaPlayerWrapper wrapper;
	
	PlayerCompletionForwarder(MediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(MediaPlayerWrapper.TAG, "onCompletion");
		if (wrapper.completionListener != null) {
			wrapper.completionListener.onCompletion(mp);
		}
	}

}
