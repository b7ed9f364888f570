/*
 * Relays native player errors to the wrapper's current error listener.
 */
package com.tv189.ikenglish.media;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorForwarder implements MediaPlayer.OnErrorListener {
	
	final MediaPlayerWrapper wrapper;
	
	PlayerErrorForwarder(MediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(MediaPlayerWrapper.TAG, "onError");
		if (wrapper.errorListener != null) {
			wrapper.errorListener.onError(mp, what, extra);
		}
		// Returning false ignores the listener's result and, under Android's rules, the player
		// then also calls its completion listener.
		return false;
	}	
}
