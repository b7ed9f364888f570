/*
 * Plays a lesson video on a SurfaceView through a MediaPlayerWrapper in two modes. The play/pause
 * button plays the video with sound. The record button plays it muted, together with a background
 * track loaded from ApiUrls.resHost and the user's saved recordings, each recording started on a
 * timer at its item's start time. setData must supply the video path, item list and background
 * entry before the fragment is shown. The visibility hint and lifecycle callbacks create the
 * wrapper and playlist adapter through initPlayer, and end playback through pausePlay or stopPlay.
 * mainHandler drives the progress loop and scheduleHandler holds the timed recordings, so either
 * can be cleared on its own.
 */
package com.tv189.ikenglish.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.util.FileUtils;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.activity.MediaPlayerActivity;
import com.tv189.ikenglish.activity.WordPlayerActivity;
import com.tv189.ikenglish.adapter.VoiceRatingAdapter;
import com.tv189.ikenglish.beans.CourseContentBeans;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.media.DensityUtil;
import com.tv189.ikenglish.media.FastClickGuard;
import com.tv189.ikenglish.media.MediaPlayerWrapper;
import com.tv189.ikenglish.media.TimeUtil;
import com.tv189.ikenglish.view.LoadingDialog;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment playing a lesson video together with the background audio and the user's recordings
 */
public class AudioPlayerFragment extends Fragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, WordPlayerActivity.Refreshable,VlcPlayer.StateListener {
    /**
     * Shared log tag, also used by the listener classes in this package.
     */
    static final String TAG = AudioPlayerFragment.class.getSimpleName();

    /**
     * Play/pause button
     */
    private RelativeLayout playPauseLayout;
    /**
     * Play/pause image
     */
    ImageView playPauseIcon;

    SeekBar seekBar;

    /**
     * Created once in initPlayer when items exist; it gets messageHandler so its events reach
     * PlaybackHandler, and initPlayer hands it each new wrapper because stopPlay discards the old
     * one.
     */
    private VoiceRatingAdapter playlistAdapter;

    private SurfaceView surfaceView;

    private RelativeLayout recordLayout;
    private Button scoreButton;

    private RelativeLayout fullScreenLayout;

    private RecyclerView recyclerView;
    TextView actionText;
    TextView startTimeText;
    TextView  totalTimeText;
    /**
     * Context
     */
    Context context;
    /**
     * Wrapper around the video player
     */
    MediaPlayerWrapper vlcPlayer = null;
    /**
     * List of files to play
     */
    private List<CourseContentBeans.AudioBean> audioList;
    /**
     * Loading dialog that appears when video loads
     */
    LoadingDialog loadingDialog;
    /**
     * True only while a record-button session runs (muted video, background audio, timed
     * recordings); normal play/pause never sets it, so onClick and PlaybackHandler use it to tell
     * the two modes apart.
     */
    boolean isPlaying;

    /**
     * URL of the background audio
     */
    String mediaUrl;

    private ListPrefs scoreStore;

    /**
     * Indexed like audioList but filled two ways: refreshScore stores score strings and
     * buildRecordPaths stores recording file paths, so schedulePlayback and scheduleProgress
     * rebuild it before playRecord reads it.
     */
    private ArrayList<String> recordPaths;
    /**
     * Path of currently playing media file
     */
    String filePath;
    /**
     * Mirrors the visibility hint; gates setup in onViewCreated and onResume and the permission
     * result handling.
     */
    private boolean userVisible;
    /**
     * Set by onViewCreated so the onResume that follows view creation skips reinitialising what
     * onViewCreated already set up.
     */
    private boolean resumePending;

    /**
     * The video time total number
     */
    int totalTime;
    /**
     * Video position in ms saved when play/pause pauses; 0 means nothing to resume, which sends
     * the next click to the fresh-prepare branch.
     */
    long playingTime = 0;
    private MediaPlayer audioPlayer;
    private MediaPlayer recordPlayer;
    private String userId;
    /**
     * Set true by stopPlay and false when playback starts or on resume; otherwise only logged.
     */
    private boolean isStopVlc;
    private View rootView;
    CourseContentBeans.BgmBean bgm;
    /**
     * Replaces an empty or null user id so score keys and recording folders still have an owner
     * segment.
     */
    private static String defaultUserId = "no_userId";

    MediaPlayerWrapper.PreparedListener vlcPreparedListener = new VlcCallback(this);
    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    /**
     * Runs the ProgressRunnable loop; like scheduleHandler it is bound to the looper of the thread
     * that creates the fragment.
     */
    Handler mainHandler = new Handler();
    Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * Holds only the delayed recording playbacks, so clearing it cancels pending recordings
     * without stopping the progress loop.
     */
    Handler scheduleHandler = new Handler();
    /**
     * Handles messages from the playlist adapter
     */
    private Handler messageHandler = new PlaybackHandler(this);

    /**
     * Shows the integer average of all item scores on scoreButton and turns the text red below 60.
     * Each stored list is turned into text and its brackets are stripped before parsing, so a
     * one-entry list "[85]" counts as 85 and an item with nothing stored counts as 0. Example:
     * scores 90, none and 75 give (90+0+75)/3 = 55, shown red. audioList must be non-empty,
     * because the average divides by its size.
     */
    final void refreshScore() {
        if (recordPaths != null) {
            recordPaths.clear();
        } else {
            recordPaths = new ArrayList<String>();
        }
        for (int i = 0; i < audioList.size(); i++) {
            String path = null;
            if (userId != null && !userId.equals("")) {
                path = userId + "_" + i + audioList.get(i).getFilepath().replace("/", "_");
            } else {
                path = defaultUserId + "_" + i + audioList.get(i).getFilepath().replace("/", "_");
            }
            if (scoreStore.getList(path).size() > 0) {
                recordPaths.add(i, scoreStore.getList(path).toString());
            } else {
                recordPaths.add(i, "0");
            }
        }
        int scores = 0;
        for (int i = 0; i < recordPaths.size(); i++) {
            scores += Integer.parseInt(recordPaths.get(i).toString().replace("[", "").replace("]", ""));
        }

        scoreButton.setText(String.valueOf(scores / recordPaths.size()));
        if (scores / recordPaths.size() < 60) {
            scoreButton.setTextColor(Color.RED);
        }
    }

    /**
     * Implements WordPlayerActivity.Refreshable: zeroes the seek bar and drops every pending
     * callback on both handlers, which ends the progress loop and any scheduled recordings but
     * does not stop the players.
     */
    @Override
    public void refresh() {
        seekBar.setProgress(0);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.media_player, container, false);
        context = getActivity();
        userId = PrefsUtils.getString(context, "userid", "");
        scoreStore = new ListPrefs(context, "score");
        recordPaths = new ArrayList<String>();
        bindViews(rootView);
        configureSurface();
        Log.d(TAG, "onCreateView");
        return rootView;
    }

    /**
     * Only stores the references; it must run before the fragment is shown, since initPlayer, the
     * record session and seeking read audioList, filePath and bgm without further checks.
     */
    public void setData(String path, List<CourseContentBeans.AudioBean> list, CourseContentBeans.BgmBean bgm) {
        filePath = path;
        audioList = list;
        this.bgm = bgm;

    }

    private void bindViews(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.videoView);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        startTimeText = (TextView) view.findViewById(R.id.start_time);
        totalTimeText = (TextView) view.findViewById(R.id.tatal_time);
        playPauseIcon = (ImageView) view.findViewById(R.id.play_and_pause);
        playPauseLayout = (RelativeLayout) view.findViewById(R.id.re_play_and_pause);
        actionText = (TextView) view.findViewById(R.id.button);
        scoreButton = (Button) view.findViewById(R.id.text1);
        fullScreenLayout = (RelativeLayout) view.findViewById(R.id.fill_screen);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recordLayout = (RelativeLayout) view.findViewById(R.id.play_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playPauseLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        recordLayout.setOnClickListener(this);
        fullScreenLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userVisible) {
            initPlayer(true);
        }
        Log.d(TAG, "onViewCreated");
        resumePending = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            if (rootView != null) {
                onFragmentVisible();
            }
        } else {
            userVisible = false;
            onFragmentInvisible();
        }

    }

    protected void onFragmentVisible() {
        Log.d(TAG, "fragment:" + hashCode() + " onVisible");
        initPlayer(true);
    }

    protected void onFragmentInvisible() {
        Log.d(TAG, "fragment:" + hashCode() + " onInvisible");
        pausePlay();
    }

    /**
     * Creates the wrapper only when none exists (first use, or after stopPlay set it to null) and
     * registers this fragment for onPlaying and onError. startOnIdle defers IdleDialogHandler
     * until the message queue is idle. Every call also recomputes the average score and refreshes
     * the adapter, which is created on the first call that has items and a context.
     */
    private void initPlayer(boolean startOnIdle) {
        Log.d(TAG, "fragmeng:" + hashCode() + " initMediaPlayer!");
        configureSurface();
        if (vlcPlayer == null) {
            vlcPlayer = new MediaPlayerWrapper(context, surfaceView, 0);
            vlcPlayer.setDelegateListener(this);
            if (playlistAdapter != null) {
                playlistAdapter.setVideoPlayer(vlcPlayer);
            }
            if (startOnIdle) {
                startPlaybackOnIdle();
            }
        }

        if (audioList != null && audioList.size() > 0 && context != null) {
            refreshScore();
            if (playlistAdapter == null) {
                playlistAdapter = new VoiceRatingAdapter(context, audioList, messageHandler, vlcPlayer, null);
                recyclerView.setAdapter(playlistAdapter);
            }
            playlistAdapter.refreshView();
        }
        Log.i(TAG, "mediaPlayBean.getPath(ok))");
    }

    /**
     * Keeps the screen on while the surface is shown; pausePlay and stopPlay turn this off. Before
     * API 11 the surface had to be set to push buffers for video output.
     */
    private void configureSurface() {
        surfaceView.setKeepScreenOn(true);
        if (Build.VERSION.SDK_INT < 11) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Adds an IdleDialogHandler to the current thread's message queue, so it runs when the queue
     * next has no pending messages.
     */
    private void startPlaybackOnIdle() {
        Looper.myQueue().addIdleHandler(new IdleDialogHandler(this));
    }

    /**
     * Starts the recording timeline for a record session, with every delay measured from now, just
     * after the muted video starts. Each start text is parsed as m:ss.S or m:ss and offset from
     * 0:00.0, so only the time since zero remains. The first item plays at once if it starts
     * within 800 ms; every other item is posted to scheduleHandler as a DeferredRunnable after its
     * cue time.
     */
    final void schedulePlayback() {
        buildRecordPaths();
        try {
            long zeroTime = TimeUtil.parseTime("0:00.0", "m:ss.S");
            long cueTime = 0;
            for (int i = 0; i < audioList.size(); i++) {
                String time = audioList.get(i).getStart();
                if (time.contains(".")) {
                    cueTime = TimeUtil.parseTime(time, "m:ss.S") - zeroTime;
                    // Scales the last two digits by 100: an offset of 5003 ms becomes 5003 + 3*100
                    // = 5303 ms, while whole seconds such as 5000 stay unchanged.
                    cueTime = cueTime + (cueTime % 100)*100;
                } else {
                    cueTime = TimeUtil.parseTime(time, "m:ss") - zeroTime;
                    cueTime = cueTime + (cueTime % 100)*100;
                }
                Log.i(TAG, "getcurrent===: " + cueTime + " time：" + time + " ");
                if (i == 0 && cueTime < 800){
                    playRecord(0);
                } else {
                    scheduleHandler.postDelayed(new DeferredRunnable(this, i), cueTime);
                }
            }

        } catch (ParseException e) {
            // A bad start time ends the loop; items already posted still run.
            e.printStackTrace();
        }
    }

    /**
     * Per-item distance in ms between the seek position and each cue, filled by scheduleProgress.
     */
    private int[] progressTimes = new int[]{};

    /**
     * Rebuilds the recording timeline after a seek to progress ms. Each item's distance from
     * progress, ahead or behind, is stored. The index j of the smallest distance is found, with
     * the earliest index winning a tie, and items from j onward are posted as RetryRunnable after
     * their distance. Example: cues 0, 4000 and 9000 with progress 5000 give distances 5000, 1000
     * and 4000, so j is 1 and items 1 and 2 are posted at 1000 and 4000 ms.
     */
    private void scheduleProgress(int progress) {
        int min = 0;
        int j = 0;
        buildRecordPaths();
        progressTimes = new int[audioList.size()];
        try {
            long zeroTime = TimeUtil.parseTime("0:00.0", "m:ss.S");

            for (int i = 0; i < audioList.size(); i++) {

                String time = audioList.get(i).getStart();
                long cueTime = 0;
                if (time.contains(".")) {
                    cueTime = TimeUtil.parseTime(time, "m:ss.S") - zeroTime;
                } else {
                    cueTime = TimeUtil.parseTime(time, "m:ss") - zeroTime;
                }
                cueTime = cueTime + (cueTime % 100)*100;
                Log.i(TAG, "getcurrent===: " + cueTime + " time：" + time);
                if (progress > cueTime) {
                    progressTimes[i] = progress - (int) cueTime;
                } else {
                    progressTimes[i] = (int) cueTime - progress;
                }

            }
        } catch (ParseException e) {
            // After a bad start time the remaining entries keep the value 0.
            e.printStackTrace();
        }
        Log.i(TAG, " progressTime[]：" + Arrays.toString(progressTimes));
        min = progressTimes[0];
        for (int i = 0; i < progressTimes.length; i++) {
            if (progressTimes[i] < min) {
                min = progressTimes[i];
                j = i;
            }
        }
        Log.i(TAG, "=min=" + min + "=j=" + j);
        for (int i = j; i < progressTimes.length; i++) {
            scheduleHandler.postDelayed(new RetryRunnable(this, i), progressTimes[i]);
        }
    }

    private void buildRecordPaths() {
        if (recordPaths != null) {
            recordPaths.clear();
        } else {
            recordPaths = new ArrayList<String>();
        }
        recordPaths = new ArrayList<String>();
        for (int i = 0; i < audioList.size(); i++) {
            String path = "";
            if (audioList.get(i).getEvaluation().equals("1")) {
                if (userId != null && !userId.equals("")) {
                    path = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + i + audioList.get(i).getFilepath().replace("/", "_");
                } else {
                    path = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + defaultUserId + "/_" + i + audioList.get(i).getFilepath().replace("/", "_");
                }
            } else {
                String split = audioList.get(i).getFilepath().replace("/", "_");
                if (userId != null && !userId.equals("")) {
                    path = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + i + split.replace(".mp3", ".wav").trim();
                } else {
                    path = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + defaultUserId + "/_" + i + split.replace(".mp3", ".wav").trim();
                }
            }
            recordPaths.add(i, path);
        }
        Log.i(TAG, "=mList=" + recordPaths.toString());
    }

    /**
     * Plays one item's recording through a single reused player; reset stops any recording still
     * playing before the next one loads. A missing file is skipped silently, and the synchronous
     * prepare runs on the calling thread. lastIndex indexes recordPaths, so buildRecordPaths must
     * have run first.
     */
    final void playRecord(int lastIndex) {
        if (recordPlayer == null) {
            recordPlayer = new MediaPlayer();
        }
        Log.i(TAG, "=mList.get(lastIndex)=" + recordPaths.get(lastIndex));
        if (FileUtils.isFileExists(recordPaths.get(lastIndex))) {
            try {
                recordPlayer.reset();
                recordPlayer.setDataSource(recordPaths.get(lastIndex));
                recordPlayer.prepare();
                recordPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the background track asynchronously through one reused player. PreparedStartListener
     * with position 0 starts it from the beginning once it is ready. audioPlayer is non-null on
     * return, which onProgressChanged relies on when it swaps in a listener with the seek
     * position.
     */
    void playAudioFile(String path) {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(path);
            audioPlayer.setOnPreparedListener(new PreparedStartListener(this, 0));
            audioPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the recording and background players and cancels scheduled recordings; unlike
     * stopPlay, it leaves the video wrapper and the progress loop alone.
     */
    private void releasePlayers() {

        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPlaying() {
        totalTime = (int) vlcPlayer.getDuration();
        Log.i(TAG, "===tTime===" + totalTime);
        totalTimeText.setText(TimeUtil.formatDuration(totalTime / 1000));
        seekBar.setMax(totalTime);
    }

    @Override
    public void onError() {
        Log.i(TAG, "fail()");
        stopPlay();
    }


    /**
     * Used when the fragment is hidden or paused. It resets the wrapper instead of pausing it, so
     * the video position is lost and playingTime is zeroed to match. The background and recording
     * players are paused, not released, and pending recordings are cancelled. The labels, seek bar
     * and icon are null-checked, so it can run before the view exists.
     */
    public void pausePlay() {
        if (vlcPlayer != null) {
            vlcPlayer.reset();
            surfaceView.setKeepScreenOn(false);
            if (progressRunnable != null) {
                mainHandler.removeCallbacks(progressRunnable);
            }
        }
        if (startTimeText != null) {
            startTimeText.setText(TimeUtil.formatDuration(0));
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        playingTime = 0;
        Log.i(TAG, "pausePlay: " + isStopVlc + " mPlayingTime: " + playingTime);
        if (playPauseIcon != null) {
            playPauseIcon.setImageResource(R.drawable.play);
        }
        if (actionText != null) {
            actionText.setText(context.getResources().getString(R.string.play_record));
        }

        if (recordPlayer != null && recordPlayer.isPlaying()) {
            recordPlayer.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (playlistAdapter != null) {
            playlistAdapter.releasePlayer();
        }

        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
        }
        isPlaying = false;
    }

    /**
     * Full teardown: stops and releases the wrapper and sets it to null, so the next play builds a
     * new one through initPlayer. It also releases both audio players, cancels the timers and
     * resets the UI. Unlike pausePlay, it uses the labels, seek bar and context without checks, so
     * it needs the bound view.
     */
    public void stopPlay() {
        Log.i(TAG, "stopPlay() isStopVLC: " + isStopVlc + " mPlayingTime: " + playingTime);
        playingTime = 0;
        if (vlcPlayer != null) {
            vlcPlayer.stop();
            vlcPlayer.release();
            isStopVlc = true;
            surfaceView.setKeepScreenOn(false);
            if (progressRunnable != null) {
                mainHandler.removeCallbacks(progressRunnable);
            }
            vlcPlayer = null;
        }
        startTimeText.setText(TimeUtil.formatDuration(0));
        seekBar.setProgress(0);
        isPlaying = false;
        actionText.setText(context.getResources().getString(R.string.play_record));
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
        }
        if (playPauseIcon != null) {
            playPauseIcon.setImageResource(R.drawable.play);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        Log.d(TAG, "onActivityResult");
        switch (requestCode) {
            case 1:
                startPlaybackOnIdle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_play_and_pause:
                if (FastClickGuard.isFastClick()) {
                    Toast.makeText(context, context.getResources().getString(R.string.fast_click), Toast.LENGTH_SHORT).show();
                    return;
                }
                // During a record session this button ends the session instead of pausing.
                if (isPlaying && vlcPlayer != null && vlcPlayer.isPlaying()) {
                    stopPlay();
                    return;
                }
                // While the adapter reports it cannot record, the click only stops and resets the
                // adapter's player and engine.
                if (playlistAdapter != null && !playlistAdapter.canRecord()) {
                    playlistAdapter.releasePlayer();
                    playlistAdapter.stopEngine();
                    playlistAdapter.resetState();
                    return;
                }
                // Three wrapper states: if playing, it pauses and keeps the position; if never
                // prepared and nothing is saved, it prepares from scratch with the loading dialog;
                // otherwise it resumes where it stopped.
                if (vlcPlayer != null) {
                    if (vlcPlayer.isPlaying()) {
                        Log.i(TAG, "mMediaPlayerVLC.isPlaying()");
                        playPauseIcon.setImageResource(R.drawable.play);
                        playingTime = vlcPlayer.getCurrentPosition();
                        isPlaying = false;
                        vlcPlayer.pause();
                    }else if (playingTime == 0 && !vlcPlayer.isPrepared()) {
                        Log.i(TAG, "newPlay() paath:" + filePath);
                        playPauseIcon.setImageResource(R.drawable.video_stop);
                        vlcPlayer.setDataSource(filePath);
                        showLoadingDialog();
                        loadingDialog.show();
                        vlcPlayer.setPreparedListener(vlcPreparedListener);
                        vlcPlayer.setOnErrorListener(errorListener);
                        vlcPlayer.setOnCompletionListener(completionListener);
                        vlcPlayer.setVolume(1);
                        // Removing before posting keeps a single progress loop queued.
                        mainHandler.removeCallbacks(progressRunnable);
                        mainHandler.post(progressRunnable);
                        vlcPlayer.prepare();
                        isStopVlc = false;
                    } else {
                        playPauseIcon.setImageResource(R.drawable.video_stop);
                        vlcPlayer.setOnCompletionListener(completionListener);
                        vlcPlayer.setVolume(1);
                        mainHandler.removeCallbacks(progressRunnable);
                        mainHandler.post(progressRunnable);
                        isStopVlc = false;
                        vlcPlayer.start();
                        Log.i(TAG, "mMediaPlayerVLC.rePlay() isStopVLC:" + isStopVlc + " mPlayingTime: " + playingTime);
                    }
                }  else {
                    // No wrapper, as after stopPlay: build one and prepare it without the loading
                    // dialog or a prepared listener.
                    playPauseIcon.setImageResource(R.drawable.video_stop);
                    initPlayer(false);
                    vlcPlayer.setDataSource(filePath);
                    vlcPlayer.getMediaPlayer().setDisplay(surfaceView.getHolder());
                    vlcPlayer.setOnCompletionListener(completionListener);
                    vlcPlayer.setVolume(1);
                    mainHandler.removeCallbacks(progressRunnable);
                    mainHandler.post(progressRunnable);
                    vlcPlayer.prepare();
                }
                break;

            case R.id.play_record:
                if (FastClickGuard.isFastClick()) {
                    Toast.makeText(context, context.getResources().getString(R.string.fast_click), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first press starts a session; a press while isPlaying is true stops it.
                if (!isPlaying) {

                    // A normal playback in progress is stopped first; the next press starts the
                    // session.
                    if (vlcPlayer != null && vlcPlayer.isPlaying()) {
                        stopPlay();
                        return;
                    }
                    if (playlistAdapter != null && !playlistAdapter.canRecord()) {
                        playlistAdapter.releasePlayer();
                        playlistAdapter.stopEngine();
                        playlistAdapter.resetState();
                        return;
                    }
                    // Nothing prepared yet: prepare the underlying player directly, show the
                    // loading dialog and attach PreparedListener for when it is ready.
                    if (playingTime == 0 && (vlcPlayer == null || !vlcPlayer.isPrepared())) {
                        initPlayer(false);
                        vlcPlayer.setDataSource(filePath);
                        vlcPlayer.getMediaPlayer().setDisplay(surfaceView.getHolder());
                        try {
                            vlcPlayer.getMediaPlayer().prepareAsync();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        showLoadingDialog();
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        vlcPlayer.getMediaPlayer().setOnPreparedListener(new PreparedListener(this));
                    } else {
                        // Already prepared: the video starts muted so only the background track
                        // and recordings are heard, and the recording timeline and background
                        // stream start in the same step so their delays line up with the video.
                        vlcPlayer.setOnCompletionListener(completionListener);
                        vlcPlayer.start();
                        vlcPlayer.setVolume(0);
                        mainHandler.removeCallbacks(progressRunnable);
                        mainHandler.post(progressRunnable);

                        schedulePlayback();
                        // Background URL is usal under resHost, falling back to filepath when usal
                        // is null or empty.
                        mediaUrl = ApiUrls.resHost + bgm.getUsal();
                        if (bgm.getUsal() == null || bgm.getUsal().equals("")) {
                            mediaUrl = ApiUrls.resHost + bgm.getFilepath();
                        }
                        playAudioFile(mediaUrl);
                        isPlaying = true;
                        actionText.setText(context.getResources().getString(R.string.stop_play));
                    }
                } else {
                    stopPlay();
                }
                break;
            case R.id.fill_screen:
                // The host must be WordPlayerActivity; starting through it with code 1 routes the
                // result back to this fragment's onActivityResult.
                Intent playerIntent = new Intent(context, MediaPlayerActivity.class);
                playerIntent.putExtra(MediaPlayerActivity.EXTRA_VIDEO_URL, this.filePath);
                WordPlayerActivity wordPlayerActivity = (WordPlayerActivity) context;
                wordPlayerActivity.startActivityFromFragment(this, playerIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog once and pins it to the top of the window, shifted down to about the
     * video's middle: y = the activity's getViewPagerY() + half the surface height - 40 dp.
     * Example: 200 px, a 600 px surface and 40 dp = 120 px give y = 380. Later calls reuse the
     * first position, and callers show the dialog themselves.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
            loadingDialog.getWindow().setGravity(Gravity.TOP);
            int height = surfaceView.getHeight();
            params.y = ((WordPlayerActivity) context).getViewPagerY() + height / 2 - DensityUtil.dpToPx(context,40);
            loadingDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        pausePlay();
        releasePlayers();
        if (playlistAdapter != null) {
            playlistAdapter.releasePlayer();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        releasePlayers();
        stopPlay();
        if (playlistAdapter != null) {
            playlistAdapter.releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (vlcPlayer != null) {
            if (fromUser) {
                vlcPlayer.setOnCompletionListener(completionListener);
                vlcPlayer.seekTo(progress);
                startTimeText.setText(TimeUtil.formatDuration(progress / 1000));
                Log.i(TAG, "progress/1000===" + String.valueOf(progress / 1000));
                if (audioPlayer != null) {
                    audioPlayer.seekTo(progress);
                }
                if (recordPlayer != null) {
                    recordPlayer.release();
                    recordPlayer = null;
                }
                if (scheduleHandler != null) {
                    scheduleHandler.removeCallbacksAndMessages(null);
                }
                if (isPlaying) {
                    if (audioPlayer == null || !audioPlayer.isPlaying()) {
                        String path = ApiUrls.resHost + bgm.getUsal();
                        if (bgm.getUsal() == null || bgm.getUsal().equals("")) {
                            path =  ApiUrls.resHost + bgm.getFilepath();
                        }
                        playAudioFile(path);
                        // Replaces the listener set by playAudioFile, so the prepared stream seeks
                        // to progress before it starts.
                        audioPlayer.setOnPreparedListener(new PreparedStartListener(this, progress));
                    }
                    scheduleProgress(progress);
                }
                mainHandler.post(progressRunnable);

                playPauseIcon.setImageResource(R.drawable.video_stop);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onResume() {
        super.onResume();
        context = getActivity();
        if (userVisible) {
            if (resumePending) {
                resumePending = false;

            } else {
                Log.i(TAG, "onResume() isStopVLC: " + isStopVlc + " mPlayingTime: " + playingTime);
                if (isStopVlc) {
                    isStopVlc = false;
                }
                initPlayer(false);
                startPlaybackOnIdle();
                releasePlayers();
                if (playlistAdapter != null) {
                    playlistAdapter.releasePlayer();
                }
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (userVisible) {
            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        playlistAdapter.reset();
                        Toast.makeText(context, getString(R.string.perm_record_audio_err), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
