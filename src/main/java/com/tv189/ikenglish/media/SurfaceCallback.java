/*
 * Keeps the wrapper's native player attached to the video surface and, after the wrapper has
 * released its player, builds a new one when the surface is created again.
 */
package com.tv189.ikenglish.media;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback 
{
	final MediaPlayerWrapper wrapper;
	
	SurfaceCallback(MediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
		Log.d("MediaPlayerWrapper", "surfaceChanged");
		// Reads the wrapper's field at call time, so a player swapped in by surfaceCreated gets
		// the display.
		wrapper.mediaPlayer.setDisplay(surfaceholder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		Log.d("MediaPlayerWrapper", "surfaceCreated");
		if(wrapper.released) {
			wrapper.mediaPlayer = new MediaPlayer();
			wrapper.released = false;
		}
		wrapper.mediaPlayer.setDisplay(surfaceholder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.d("MediaPlayerWrapper", "surfaceDestroyed");
	}

}
