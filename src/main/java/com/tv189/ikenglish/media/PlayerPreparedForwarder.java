/*
 * Runs when the native player finishes preparing: it notifies the caller, resumes from the
 * wrapper's saved position, and for previews pauses again 50 ms later.
 */
package com.tv189.ikenglish.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

class PlayerPreparedForwarder implements MediaPlayer.OnPreparedListener {
	
	final MediaPlayerWrapper wrapper;

	PlayerPreparedForwarder(MediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(MediaPlayerWrapper.TAG, "onPrepared");
		if (wrapper.preparedListener != null) {
			wrapper.preparedListener.onPrepared(mp);
		}
		mp.seekTo(wrapper.savedPosition);
		mp.start();

		if (wrapper.previewPending) {
			new Handler().postDelayed(new DelayedPause(this, mp), 50);
			wrapper.previewPending = false;
		}
		// Set last, after playback has started.
		wrapper.prepared = true;
	}
}
