/*
 * Wraps either Android's MediaPlayer (type 0) or a VlcPlayer delegate (type 1) behind one play,
 * pause, seek and stop interface, switching on the type in each method. For the native player,
 * preparation is asynchronous: prepare or preview registers internal forwarder listeners, and
 * PlayerPreparedForwarder later seeks to the saved position, starts playback and marks the wrapper
 * prepared. Those forwarders read the caller's listeners from this object's fields at event time,
 * and SurfaceCallback swaps in a new MediaPlayer after release once the surface is created again,
 * so these fields are package-visible and shared with the helpers.
 */
package com.tv189.ikenglish.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.tv189.ikenglish.player.VlcPlayer;

import java.io.IOException;

public class MediaPlayerWrapper {

	static final String  TAG = MediaPlayerWrapper.class.getSimpleName();
	private VlcPlayer delegate;
	
	int playerType;
	
	private SurfaceView surfaceView;
	MediaPlayer mediaPlayer; // Using Android native media player

	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnCompletionListener completionListener;
	PreparedListener preparedListener;

	/**
	 * Set by preview and cleared by the prepared forwarder once it has scheduled the short pause.
	 */
	boolean previewPending;
	/**
	 * Position captured by pause; each later onPrepared seeks here before starting, and it begins
	 * at 0.
	 */
	int savedPosition;
	
	boolean prepared = false;
	private String dataSource;
	
	/**
	 * Tells SurfaceCallback to replace the native player the next time the surface is created.
	 */
	boolean released;

	private MediaPlayer.OnErrorListener internalErrorListener = new PlayerErrorForwarder(
			this);
	private MediaPlayer.OnPreparedListener internalPreparedListener = new PlayerPreparedForwarder(
			this);
	private MediaPlayer.OnCompletionListener internalCompletionListener = new PlayerCompletionForwarder(
			this);

	public MediaPlayerWrapper(Context context, SurfaceView surfaceView, int type) {
		this.surfaceView = surfaceView;
		playerType = type;
		switch (type) {
		case 0:
			mediaPlayer = new MediaPlayer();
			released = false;
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Only the native player needs this: the callback attaches the surface holder to the
			// player whenever the surface is created or changed.
			surfaceView.getHolder().addCallback(new SurfaceCallback(this));
			break;
		case 1:
			delegate = new VlcPlayer(context, surfaceView);
			break;
		}
	}
	
	public void setVolume(float volume) {
		// Only affects the native player; the VLC path ignores the volume.
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	public void seekTo(long time) {
		switch (playerType) {
		case 0:
			mediaPlayer.seekTo((int)time);
			// Seeking also starts playback, so calling this while paused resumes it.
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			break;
		case 1:
			delegate.seekTo(time);
			break;
		default:
			break;
		}
	}
	
	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		this.errorListener = listener;
	}

	public void setPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setDelegateListener(VlcPlayer.StateListener listener) {
		switch (playerType) {
		case 1:
			delegate.setStateListener(listener);
			break;
		default:
			break;
		}
	}
	
	public void setDataSource(String dataSource) {
		// A null or empty path is ignored and leaves the previous source in place.
		if (!TextUtils.isEmpty(dataSource)) {
			this.dataSource = dataSource;
			switch (playerType) {
			case 0:
				try {
					mediaPlayer.setDataSource(dataSource);
				} catch (IOException e) {
					// Source failures go to the caller's error listener: I/O problems as
					// MEDIA_ERROR_IO, a wrong player state with code 0.
					internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
					e.printStackTrace();
				} catch (IllegalStateException e) {
					internalErrorListener.onError(mediaPlayer, 0, 0);
					e.printStackTrace();
				}
				break;
			case 1:
				delegate.setMediaPath(dataSource);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the source and prepares it; playback starts in onPrepared.
	 */
	public void play(String path) {
		setDataSource(path);
		prepare();
	}

	public boolean isPrepared() {
		return prepared;
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public void preview(String dataSource) {
		Log.d(TAG, "preView pa");
		this.dataSource = dataSource;
		// Together with the prepared forwarder this plays the source for about 50 ms and then
		// pauses it, so a frame shows without playback going on; other types only record the path
		// and flag.
		this.previewPending = true;
		switch (playerType) {
		case 0:
			try {
				mediaPlayer.setDataSource(this.dataSource);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			mediaPlayer.setDisplay(this.surfaceView.getHolder());
			mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
			mediaPlayer.setOnErrorListener(this.internalErrorListener);
			try {
				mediaPlayer.prepareAsync();
				// released is cleared only when prepareAsync was accepted.
				released = false;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void prepare() {
		switch (playerType) {
		case 0:
			mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
			mediaPlayer.setOnErrorListener(this.internalErrorListener);
			try {
				mediaPlayer.prepareAsync();
				released = false;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			break;
		case 1:
			delegate.playMedia();
			break;
		default:
			break;
		}
	}

	public long getCurrentPosition() {
		long currentPosition = 0;
		switch (playerType) {
		case 0:
			currentPosition = mediaPlayer.getCurrentPosition();
			break;
		default:
			// Any type other than 0 reads from the delegate.
			currentPosition = delegate.getTime();
			break;
		}
		return currentPosition;
	}

	public long getDuration() {
		long duration = 0;
		switch (playerType) {
		case 0:
			duration = mediaPlayer.getDuration();
			break;
		default:
			duration = delegate.getLength();
			break;
		}
		return duration;
	}

	public void pause() {
		switch (playerType) {
		case 0:
			// Saved so the next preparation resumes from here through the prepared forwarder.
			savedPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			break;
		case 1:
			delegate.pause();
			break;
		default:
			break;
		}
	}

	public void reset() {
		switch (playerType) {
		case 0:
			// isPrepared reports false until the next onPrepared; after reset the native player
			// needs a source and prepare again.
			this.prepared = false;
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// Not prepared yet: there is nothing to stop, and reset below still applies.
				e.printStackTrace();
			}
			mediaPlayer.reset();
			break;
		case 1:
			// The VLC path only pauses and keeps its media.
			delegate.pause();
			break;
		default:
			break;
		}
	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		switch (playerType) {
		case 0:
			try {
				isPlaying = mediaPlayer.isPlaying();
			} catch (Exception e) {
				// A failing state check is reported as error code 0 and the method then returns
				// false.
				internalErrorListener.onError(mediaPlayer, 0, 0);
			}
			break;
		default:
			isPlaying = delegate.isPlaying();
			break;
		}
		return isPlaying;
	}

	public void stop() {
		switch (playerType) {
		case 0:
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				internalErrorListener.onError(mediaPlayer, 0, 0);
			}
			break;
		case 1:
			delegate.stop();
			break;
		default:
			break;
		}
	}

	public void release() {
		switch (playerType) {
		case 0:
			mediaPlayer.release();
			// SurfaceCallback checks this flag to build a new native player.
			released = true;
			break;
		case 1:
			delegate.release();
			break;
		default:
			break;
		}
	}

	public void start() {
		switch (playerType) {
		case 0:
			// Set on every start, which also covers a player prepared through preview, where it is
			// not registered.
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.start();
			break;
		case 1:
			delegate.play();
			break;
		default:
			break;
		}
	}
	
	public interface PreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
