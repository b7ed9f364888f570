/*
 * Full-screen video player for the URL passed under EXTRA_VIDEO_URL. onCreate builds the views and
 * starts playback through a MediaPlayerWrapper that draws on a SurfaceView. The wrapper calls back
 * onPlaying, which sizes the seek bar in milliseconds, and onError, which stops everything. A
 * handler gets a progress task each time playback starts, and a second handler hides the control
 * bars 5 s after they appear. onPause saves the position and pauses; onResume either continues
 * from that position or, once stopPlayback has released the player, sets playback up again.
 */
package com.tv189.ikenglish.activity;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tv189.ikenglish.R;
import com.tv189.ikenglish.media.MediaPlayerWrapper;
import com.tv189.ikenglish.media.TimeUtil;
import com.tv189.ikenglish.player.VlcPlayer;

/**
 * Activity for video playback
 */
public class MediaPlayerActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, VlcPlayer.StateListener {

    static final String tag = MediaPlayerActivity.class.getSimpleName();

    /**
     * Set when stopPlayback releases the player; cleared on a manual start or in onResume before
     * rebuilding.
     */
    private boolean playbackStopped;

    /**
     * Set to null by stopPlayback; onResume reads that null as the sign that playback must be set
     * up again.
     */
    MediaPlayerWrapper player = null;
    private SurfaceView surfaceView;
    SeekBar seekBar;
    TextView currentTimeText, totalTimeText;
    ImageView playPauseButton;

    private LinearLayout bottomBar;
    private FrameLayout videoFrame;
    private RelativeLayout topBar;

    /**
     * Video length in ms, set in onPlaying.
     */
    private int durationMs;
	/**
	 * Position in ms saved on pause. 0 means there is nothing to continue, and onResume then
	 * starts playback again if the player has been released.
	 */
	private long playingTime = 0;
	Handler handler = new Handler();
    /**
     * Posted to handler each time playback starts and removed in stopPlayback.
     */
    Runnable progressUpdater = new MediaProgressRunnable(this);

    /**
     * Whether the bars are shown; toggled by taps on the video frame.
     */
    boolean controlsVisible;
	/**
	 * Posted on hideHandler 5000 ms after the bars are shown, and removed in stopPlayback.
	 */
	Runnable hideControlsTask = new SendMessageRunnable(this);
	Handler hideHandler = new PlaybackHandler(this);

    public static String EXTRA_VIDEO_URL = "VIDEO_URL";

    /**
     * Attached again before every start or resume of the player.
     */
    private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        currentTimeText = (TextView) findViewById(R.id.textTime);
        bottomBar = (LinearLayout) findViewById(R.id.linearLayout);
        topBar = (RelativeLayout) findViewById(R.id.title_top);
        totalTimeText = (TextView) findViewById(R.id.tatal_time);
        playPauseButton = (ImageView) findViewById(R.id.play_and_pause);
        videoFrame = (FrameLayout) findViewById(R.id.frameLayout);
        playPauseButton.setOnClickListener(this);
        videoFrame.setOnClickListener(this);
        topBar.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The launching intent must carry extras, because they are read without a null check. The
     * wrapper is made only once, so a second call reuses it with a new data source; the call then
     * prepares it and posts the progress task.
     */
    private void startPlayback() {
        configureSurface();
        Bundle extras = getIntent().getExtras();
        String videoUrl=extras.getString(EXTRA_VIDEO_URL);

        if (player == null) {
            player = new MediaPlayerWrapper(this, surfaceView, 0);
            player.setDelegateListener(this);
        }
        player.setDataSource(videoUrl);
        player.setOnCompletionListener(completionListener);
        player.prepare();
        handler.post(progressUpdater);
        Log.i(tag, "mediaPlayBean.getPath(ok))");
    }

    private void configureSurface() {
        surfaceView.setKeepScreenOn(true);
        // Before API 11 a SurfaceView needs push buffers to show video; later versions set this
        // themselves.
        if (Build.VERSION.SDK_INT < 11) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Continues the existing player from its paused position and switches the button to the
     * video_stop image used while playing.
     */
    private void resumePlayback() {
        if (player != null) {
            player.setOnCompletionListener(completionListener);
            player.start();
            handler.post(progressUpdater);
        }
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.video_stop);
        }
    }

    private void showControls() {
        bottomBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        // isShown is true only when the bar and all its parents are visible, so the hide task is
        // scheduled only when the bar really appears.
        if (bottomBar.isShown()) {
            hideHandler.postDelayed(hideControlsTask, 5000);
        }
    }

    final void hideControls() {
        bottomBar.setVisibility(View.GONE);
        // The top bar turns INVISIBLE and keeps its space, while the bottom bar turns GONE and
        // gives its space up.
        topBar.setVisibility(View.INVISIBLE);
    }

    public void stopPlayback() {
        Log.i(tag, "stopPlay() isStopVLC: " + playbackStopped + " mPlayingTime: " + playingTime);
        // Clearing the saved position makes onResume rebuild playback rather than resume it.
        playingTime = 0;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            playbackStopped = true;
            surfaceView.setKeepScreenOn(false);
            if (progressUpdater != null) {
                handler.removeCallbacks(progressUpdater);
            }
            if (hideControlsTask != null) {
                hideHandler.removeCallbacks(hideControlsTask);
            }
        }
        // The time label, seek bar and button are reset even when no player existed.
        currentTimeText.setText(TimeUtil.formatDuration(0));
        seekBar.setProgress(0);
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onPlaying() {
        // The seek bar max is in ms, so progress maps straight to seekTo, while the label gets
        // seconds: 125000 ms gives max 125000 and formatDuration(125).
        durationMs = (int) player.getDuration();
        Log.i(tag, "===tTime===" + durationMs);
        totalTimeText.setText(TimeUtil.formatDuration(durationMs / 1000));
        seekBar.setMax(durationMs);

    }

    @Override
	public void onError() {
        stopPlayback();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_and_pause:
                // With no player, after a stop or an error, the button does nothing.
                if (player != null) {
                    if (player.isPlaying()) {
                        playPauseButton.setImageResource(R.drawable.play);
                        // This saved position is what onResume checks to decide whether to
                        // continue or rebuild.
                        playingTime = player.getCurrentPosition();
                        player.pause();
                    } else {
                        player.setOnCompletionListener(completionListener);
                        player.start();
                        handler.post(progressUpdater);
                        playPauseButton.setImageResource(R.drawable.video_stop);
                        playbackStopped = false;

                    }
                }
                break;
            case R.id.title_top:
                finish();
                break;
            case R.id.frameLayout:
                if (!controlsVisible) {
                    showControls();
                    controlsVisible = true;
                } else {
                    hideControls();
                    controlsVisible = false;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window format and fullscreen flags are set before setContentView, on top of the
        // title-less window from BaseActivity.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_media_player);

        initViews();
        // startPlayback uses surfaceView, so initViews must come first.
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy()");
        // Releases the player and removes pending handler tasks so none of them run after the
        // activity is gone.
        stopPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // A nonzero saved position makes onResume continue this same player.
            playingTime =player.getCurrentPosition();
            player.pause();
        }
        Log.i(tag, "onPause()");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags cause a seek. Progress is in ms, so a drag to 90500 seeks to 90500 ms
        // and shows formatDuration(90), with the remainder dropped by integer division.
        if (player != null && fromUser) {
            player.seekTo(progress);
            currentTimeText.setText(TimeUtil.formatDuration(progress / 1000));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume() isStopVLC: " + playbackStopped
                + " mPlayingTime: " + playingTime);
        // A nonzero saved position continues the existing player. Otherwise, once the player has
        // been released, the stopped flag is cleared and playback is set up again.
        if (playingTime != 0) {
            resumePlayback();
        } else if (player == null) {
            if (playbackStopped) {
                playbackStopped = false;
            }
            startPlayback();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
