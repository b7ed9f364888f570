/*
 * Shows one lesson as a timed slideshow in which each picture is a 3-second frame of a
 * FrameDrawable. As each frame appears, a listener plays the matching lesson clip or, in recording
 * mode, the user's own recording, with background music alongside. setData must supply pictures,
 * audio and music before onCreateView builds the animation, starts a picture loader thread that
 * feeds frames through uiHandler, and shows the average score. The buttons and seek bar start,
 * pause, resume, seek and reset playback, and ProgressUpdater polls every 100 ms. Playback state
 * sits in package-visible fields shared with the helper classes.
 */
package com.tv189.ikenglish.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.activity.WordPlayerActivity;
import com.tv189.ikenglish.adapter.VoiceRatingAdapter;
import com.tv189.ikenglish.beans.CourseContentBeans;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.media.FastClickGuard;
import com.tv189.ikenglish.media.TimeUtil;
import com.tv189.ikenglish.view.FrameDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click and seek listener for its own views and as the activity's Refreshable.
 */
public class PlaybackFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, WordPlayerActivity.Refreshable {

    static final String TAG = PlaybackFragment.class.getSimpleName();

    /**
     * Used in score keys and recording paths in place of userId when userId is null or empty.
     */
    private static String defaultUserId = "no_userId";    //没有登录的情况下给一个默认的userId
    private RelativeLayout playAndPauseLayout;
    private RecyclerView recyclerView;
    private RelativeLayout recordLayout;
    private CourseContentBeans.BgmBean bgm;
    /**
     * Holds one entry per audioList item: score strings after computeAverageScore, and local
     * recording paths after prepareRecordPlayback.
     */
    ArrayList<String> recordPaths;
    private VoiceRatingAdapter recordAdapter;
    FrameDrawable frameAnimation;
    /**
     * True while the user's recordings play, and also set when the play button pauses a lesson;
     * both buttons read it to decide between resetting and starting.
     */
    boolean recordPlaying;
    private ImageView animationImage;
    ImageView playPauseImage;
    List<CourseContentBeans.Picture> pictureList;
    List<CourseContentBeans.AudioBean> audioList;
    private String audioUrl;
    TextView currentTimeText;
    private TextView totalTimeText;
    private TextView actionText;
    Context context;
    /**
     * Player for per-frame clips, reused across frames; resetPlayback and onDestroy release it and
     * set it to null, and the frame listeners recreate it when it is null.
     */
    MediaPlayer audioPlayer;
    /**
     * Background music player; released and nulled by resetPlayback and stopAll, and recreated by
     * playAudioUrl.
     */
    MediaPlayer bgmPlayer;
    SeekBar seekBar;
    //seconds each picture of the animation is shown
    static final int SplitSecond = 3;
    private static final int InitFlag = 0;
    /**
     * msg.what for a picture fetched by a loader thread; PicturePlaybackHandler adds msg.obj as a
     * frame.
     */
    static final int ToPlay = 1;
    private String userId;
    private ListPrefs scoreStore;
    private Button scoreButton;
    private View rootView;
    private boolean userVisible; //判断上课时当前fragment是否处于显示状态

    /**
     * Bit set of load states; the only bit ever added is BitmapReady, and nothing clears it.
     */
    private int stateFlags = InitFlag;
    static final int BitmapReady = 4;

    /**
     * Called from the loader threads when they finish; because the bit is never cleared, pictures
     * are fetched once per fragment instance.
     */
    void addFlag(int flag) {
        stateFlags |= flag;
    }

    //current time : now play time of gif
    int elapsedSeconds = 0;
    //animation time in milliseconds saved when paused
    int savedElapsedMs;
    //total time : gif frames * 3
    int totalDuration = 0;

    /**
     * Most recent bitmap fetched, written from the loader thread.
     */
    Bitmap currentBitmap = null;

    Handler uiHandler = new PicturePlaybackHandler(this);
    /**
     * Runs progressUpdater; every post is preceded by removeCallbacks, so at most one polling loop
     * is queued.
     */
    Handler progressHandler = new Handler();
    Runnable progressUpdater = new ProgressUpdater(this);

    //播放背景音乐,并在背景音乐加载完成后播放
    private void playAudioUrl(String audioUrl) {
        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();
        }
        try {
            bgmPlayer.reset();
            bgmPlayer.setDataSource(audioUrl);
            bgmPlayer.setOnPreparedListener(new AutoStartListener(this, 0));
            bgmPlayer.prepareAsync();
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

    //set up frame animation with pictures and start new thread to get the pictures from network
    private void setupAnimation(boolean autoPlay) {
        if (frameAnimation == null) {
            frameAnimation = new FrameDrawable();
        }

        if (pictureList != null && pictureList.size() > 0 && audioList != null
                && audioList.size() > 0) {

            // Example: 5 pictures give totalDuration 15 s and a seek bar max of 150, one unit per
            // 100 ms.
            totalDuration = pictureList.size() * SplitSecond;

            // The flag keeps a repeated setup from downloading the pictures again and appending
            // them a second time.
            if ((stateFlags & BitmapReady) != BitmapReady) {
                new ResourcePictureLoader(this).start();
            }

            Log.d(TAG, "==totalT==:" + String.valueOf(totalDuration));
            totalTimeText.setText(TimeUtil.formatDuration(totalDuration));
            seekBar.setMax(totalDuration * 10);
            frameAnimation.setOneShot(true);
            animationImage.setImageDrawable(frameAnimation);

            // With autoPlay, each displayed frame triggers AudioFrameListener, which plays the
            // lesson clip at the same index.
            if (autoPlay) {
                frameAnimation.setFrameListener(new AudioFrameListener(this));
                frameAnimation.start();
            }
        }
    }

    //计算该课程所有题目的平均分并显示
    final void computeAverageScore() {
        if (recordPaths != null) {
            recordPaths.clear();
        } else {
            recordPaths = new ArrayList<String>();
        }
        for (int i = 0; i < audioList.size(); i++) {
            String recordPath;
            if (userId != null && !userId.equals("")) {
                recordPath = userId
                        + "_" + i + audioList.get(i).getFilepath().replace("/", "_");
            } else {
                recordPath = defaultUserId + "_" + i + audioList.get(i).getFilepath().replace("/",
                        "_");
            }
            if (scoreStore.getList(recordPath).size() > 0) {
                recordPaths.add(i, scoreStore.getList(recordPath).toString());
            } else {
                recordPaths.add(i, "0");
            }
        }

        int total = 0;
        for (int j = 0; j < recordPaths.size(); j++) {
            // Each stored list's text, with its square brackets removed, must parse as a single
            // integer, otherwise parseInt throws.
            total = total + Integer.parseInt(recordPaths.get(j).toString().replace("[", "").replace(
                    "]", ""));
        }
        // Integer division over all items, unscored ones included: scores 90, 80 and none give 170
        // / 3 = 56, which is shown in red. audioList must be non-empty because its size is the
        // divisor.
        scoreButton.setText(String.valueOf(total / recordPaths.size()));
        if ((total / recordPaths.size()) < 60) {
            scoreButton.setTextColor(Color.RED);
        }
    }

    /**
     * Returns to the not-started state: frame 0, zero time and progress, the record label, and
     * recordPlaying false. Both players are released and nulled so the next playback builds new
     * ones. It also removes the progress loop, which is how ProgressUpdater ends itself through
     * this method.
     */
    final void resetPlayback() {
        playPauseImage.setImageResource(R.drawable.play);
        if (frameAnimation != null) {
            // The same start, stop and selectDrawable(0) sequence that onCreateView uses, leaving
            // frame 0 shown.
            frameAnimation.start();
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }
        currentTimeText.setText(TimeUtil.formatDuration(0));
        actionText.setText(context.getResources().getString(R.string.play_record));
        recordPlaying = false;
        // With elapsedSeconds at 0, the next play press starts over instead of resuming.
        elapsedSeconds = 0;
        seekBar.setProgress(0);
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Sets up the same animation as setupAnimation, but with PictureLoader and
     * RecordFrameListener. It also rebuilds recordPaths as one local recording path per audio
     * item. It does not start the animation; the record button does that.
     */
    private void prepareRecordPlayback() {
        if (frameAnimation == null) {
            frameAnimation = new FrameDrawable();
        }

        if (pictureList != null && pictureList.size() > 0 && audioList != null
                && audioList.size() > 0) {

            totalDuration = pictureList.size() * SplitSecond;

            if ((stateFlags & BitmapReady) != BitmapReady) {
                new PictureLoader(this).start();
            }

            Log.d(TAG, "==totalT==:" + String.valueOf(totalDuration));
            totalTimeText.setText(TimeUtil.formatDuration(totalDuration));
            seekBar.setMax(totalDuration * 10);

            frameAnimation.setOneShot(true);
            animationImage.setImageDrawable(frameAnimation);

            if (recordPaths != null) {
                recordPaths.clear();
            } else {
                recordPaths = new ArrayList<String>();
            }

            recordPaths = new ArrayList<String>();
            for (int i = 0; i < audioList.size(); i++) {
                String recordPath;
                // Example for user u1, index 0 and clip path a/b.mp3: evaluation 1 gives
                // <filesDir>/Records/u1/_0a_b.mp3, and any other value swaps .mp3 for .wav, giving
                // <filesDir>/Records/u1/_0a_b.wav.
                if (audioList.get(i).getEvaluation().equals("1")) {
                    if (userId != null && !userId.equals("")) {
                        recordPath =
                                FileHelper.getFilesDir(context).getAbsolutePath() + "/" + "Records"
                                        + "/" + userId + "/_" + i
                                        + audioList.get(i).getFilepath().replace("/", "_");
                    } else {
                        recordPath =
                                FileHelper.getFilesDir(context).getAbsolutePath() + "/" + "Records"
                                        + "/" + defaultUserId + "/_" + i
                                        + audioList.get(i).getFilepath().replace("/", "_");
                    }
                } else {
                    if (userId != null && !userId.equals("")) {
                        recordPath =
                                FileHelper.getFilesDir(context).getAbsolutePath() + "/" + "Records"
                                        + "/" + userId + "/_" + i
                                        + audioList.get(i).getFilepath().replace("/", "_").replace(
                                        ".mp3", ".wav").trim();
                    } else {
                        recordPath =
                                FileHelper.getFilesDir(context).getAbsolutePath() + "/" + "Records"
                                        + "/" + defaultUserId + "/_" + i
                                        + audioList.get(i).getFilepath().replace("/", "_").replace(
                                        ".mp3", ".wav").trim();
                    }
                }
                recordPaths.add(i, recordPath);
            }
            // Replaces any AudioFrameListener, so each frame now plays the recording at its index.
            frameAnimation.setFrameListener(new RecordFrameListener(this));
        }
    }

    /**
     * Halts playback when the fragment becomes hidden. Unlike resetPlayback, it only stops
     * audioPlayer and keeps the instance, and it also releases the adapter's player. The view null
     * checks matter because setUserVisibleHint reaches this method even when rootView is still
     * null.
     */
    private void stopAll() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (currentTimeText != null) {
            currentTimeText.setText(TimeUtil.formatDuration(0));
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        if (actionText != null) {
            actionText.setText(context.getResources().getString(R.string.play_record));
        }
        if (recordAdapter != null) {
            recordAdapter.releasePlayer();
        }

        recordPlaying = false;

    }

    /**
     * Drops every pending message and callback on both handlers, including ToPlay frames not yet
     * added and the progress loop, and zeroes the seek bar; media and the animation keep their
     * state.
     */
    @Override
    public void refresh() {
        seekBar.setProgress(0);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    //设置资源图片，音频，BgmBean
    public void setData(List<CourseContentBeans.Picture> picList,
            List<CourseContentBeans.AudioBean> audioFileList, CourseContentBeans.BgmBean bgmBean) {
        this.pictureList = picList;
        this.audioList = audioFileList;
        this.bgm = bgmBean;
    }

    /**
     * Only makes sure a clip player exists and shows the play icon; playback waits for a button
     * press.
     */
    protected void onBecomeVisible() {
        Log.d(TAG, "fragment:" + hashCode() + " onVisible");
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        playPauseImage.setImageResource(R.drawable.play);
    }

    protected void onBecomeInvisible() {
        Log.d(TAG, "fragment:" + hashCode() + " onInvisible");
        stopAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_play_and_pause:
                // Both buttons show a toast instead of acting when FastClickGuard reports the
                // press as too quick.
                if (FastClickGuard.isFastClick()) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.fast_click),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The play button tries these cases in order: reset a running recording
                    // playback, release the rating adapter when canRecord() is false, pause a
                    // running lesson, resume a paused one, or start from the beginning.
                    if (frameAnimation != null) {
                        if (recordPlaying && frameAnimation.isRunning()) {
                            resetPlayback();
                        } else if (recordAdapter != null && !recordAdapter.canRecord()) {
                            recordAdapter.releasePlayer();
                            recordAdapter.stopEngine();
                            recordAdapter.resetState();
                        } else if (frameAnimation.isRunning()) {
                            // Pause saves both the whole seconds and the milliseconds; setting
                            // recordPlaying makes a following record press reset instead of
                            // starting the recordings.
                            elapsedSeconds = (int) (frameAnimation.elapsedTime() / 1000);
                            savedElapsedMs = (int) frameAnimation.elapsedTime();
                            frameAnimation.stop();
                            if ((bgmPlayer != null) && bgmPlayer.isPlaying()) {
                                bgmPlayer.pause();
                            }
                            recordPlaying = true;
                            playPauseImage.setImageResource(R.drawable.play);
                        } else if (elapsedSeconds > 0) {
                            // Resume example: a pause at 7400 ms gives frame 7400 / 3000 = 2 and
                            // position 74 in the seek bar's 100 ms units.
                            frameAnimation.seekToFrame(savedElapsedMs / (SplitSecond * 1000),
                                    savedElapsedMs / 100);
                            if (progressUpdater != null) {
                                progressHandler.removeCallbacks(progressUpdater);
                            }
                            if (bgmPlayer != null) {
                                bgmPlayer.start();
                            }
                            progressHandler.post(progressUpdater);
                            playPauseImage.setImageResource(R.drawable.video_stop);
                            recordPlaying = false;
                        } else {
                            elapsedSeconds = 0;
                            recordPlaying = false;
                            if (progressUpdater != null) {
                                progressHandler.removeCallbacks(progressUpdater);
                            }
                            progressHandler.post(progressUpdater);
                            // A fresh start: setupAnimation(true) attaches AudioFrameListener and
                            // starts the animation; the stop icon appears only when the lesson has
                            // background music.
                            setupAnimation(true);
                            if (bgm != null) {
                                // The music URL is resHost plus usal, or resHost plus filepath
                                // when usal is null or empty.
                                audioUrl = ApiUrls.resHost + bgm.getUsal();
                                if ((bgm.getUsal()) == null || (bgm.getUsal().equals(""))) {
                                    audioUrl = ApiUrls.resHost + bgm.getFilepath();
                                }
                                playAudioUrl(audioUrl);
                                playPauseImage.setImageResource(R.drawable.video_stop);
                            }
                        }
                    } else {
                        if (recordAdapter != null && !recordAdapter.canRecord()) {
                            recordAdapter.releasePlayer();
                            recordAdapter.stopEngine();
                            recordAdapter.resetState();
                        } else {
                            setupAnimation(true);
                            if (progressUpdater != null) {
                                progressHandler.removeCallbacks(progressUpdater);
                            }
                            progressHandler.post(progressUpdater);
                            playPauseImage.setImageResource(R.drawable.video_stop);
                        }
                    }
                }
                break;
            case R.id.play_record:
                if (FastClickGuard.isFastClick()) {
                    Toast.makeText(context, context.getResources().getString(R.string.fast_click),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // While recordings are not playing, this first stops a running lesson or
                    // resets the adapter, and starts the recordings only from idle; while they
                    // play, a press resets everything.
                    if (!recordPlaying) {
                        if (frameAnimation != null && frameAnimation.isRunning()) {
                            resetPlayback();
                        } else if (recordAdapter != null && !recordAdapter.canRecord()) {
                            recordAdapter.releasePlayer();
                            recordAdapter.stopEngine();
                            recordAdapter.resetState();
                        } else {
                            // prepareRecordPlayback attaches RecordFrameListener and rebuilds
                            // recordPaths before the animation starts.
                            prepareRecordPlayback();

                            frameAnimation.start();

                            if (bgm != null) {
                                audioUrl = ApiUrls.resHost + bgm.getUsal();
                                if ((bgm.getUsal()) == null || (bgm.getUsal().equals(""))) {
                                    audioUrl = ApiUrls.resHost + bgm.getFilepath();
                                }
                                playAudioUrl(audioUrl);
                                if (progressUpdater != null) {
                                    progressHandler.removeCallbacks(progressUpdater);
                                }
                                progressHandler.post(progressUpdater);
                                recordPlaying = true;
                                actionText.setText(
                                        context.getResources().getString(R.string.stop_play));
                            }
                        }
                    } else {
                        resetPlayback();
                    }
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Builds the views, then setupAnimation(false) starts loading pictures without playing.
        // With a non-empty audio list it also shows the average score and the rating list.
        rootView = inflater.inflate(R.layout.activity_animation, container, false);
        context = getActivity();

        // An empty user id makes score keys and recording paths use defaultUserId.
        userId = PrefsUtils.getString(context, "userid", "");
        scoreStore = new ListPrefs(context, "score");

        animationImage = (ImageView) rootView.findViewById(R.id.animation_iv);
        scoreButton = (Button) rootView.findViewById(R.id.text1);
        playPauseImage = (ImageView) rootView.findViewById(R.id.play_and_pause);
        playAndPauseLayout = (RelativeLayout) rootView.findViewById(R.id.re_play_and_pause);
        currentTimeText = (TextView) rootView.findViewById(R.id.time);
        totalTimeText = (TextView) rootView.findViewById(R.id.tatal_time);
        actionText = (TextView) rootView.findViewById(R.id.button);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recordLayout = (RelativeLayout) rootView.findViewById(R.id.play_record);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        audioPlayer = new MediaPlayer();

        playAndPauseLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        setupAnimation(false);
        // setupAnimation creates frameAnimation even when the lists are empty, so it is non-null
        // here; these calls leave it stopped on frame 0.
        frameAnimation.start();
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);

        if ((audioList != null) && (audioList.size() > 0) && (context != null)) {
            computeAverageScore();//计算并显示该课程所有作业的平均成绩
            // The adapter receives uiHandler and frameAnimation, so it can post to
            // PicturePlaybackHandler and act on the same animation.
            recordAdapter = new VoiceRatingAdapter(context, audioList, uiHandler, null,
                    frameAnimation);
            recyclerView.setAdapter(recordAdapter);
            recordAdapter.refreshView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases both players and the adapter's player and stops the polling loop; seekBar must
        // already be set, as onCreateView does.
        super.onDestroy();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        seekBar.setProgress(0);

        if (recordAdapter != null) {
            recordAdapter.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the host rewinds to the start rather than pausing in place.
        resetPlayback();
        if (recordAdapter != null) {
            recordAdapter.releasePlayer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act. progress is in 100 ms units, so progress 95 selects frame 95 / 30 =
        // 3, shows 9 s and seeks the music to 9500 ms.
        if (frameAnimation != null && fromUser) {
            if (frameAnimation.isRunning()) {
                frameAnimation.seekToFrame(progress / 30, progress);
                currentTimeText.setText(TimeUtil.formatDuration(progress / 10));
                if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                    bgmPlayer.seekTo(progress * 100);
                } else if (bgmPlayer != null) {
                    // Still loading: the music seeks once it is prepared.
                    bgmPlayer.setOnPreparedListener(new AutoStartListener(this, progress * 100));
                }
            } else {
                // Dragging while stopped restarts the lesson at the dragged point, with music when
                // the lesson has it; the music seeks once it is prepared.
                if (progressUpdater != null) {
                    progressHandler.removeCallbacks(progressUpdater);
                }
                progressHandler.post(progressUpdater);
                // setupAnimation(true) starts at frame 0 and attaches AudioFrameListener; the seek
                // right after moves to the dragged frame.
                setupAnimation(true);
                frameAnimation.seekToFrame(progress / 30, progress);
                if (bgm != null) {
                    audioUrl = ApiUrls.resHost + bgm.getUsal();
                    if ((bgm.getUsal()) == null || (bgm.getUsal().equals(""))) {
                        audioUrl = ApiUrls.resHost + bgm.getFilepath();
                    }
                    playAudioUrl(audioUrl);
                    // This replaces the position-0 listener set by playAudioUrl on the same thread
                    // before the asynchronous prepare can report back, so the music starts at the
                    // dragged point.
                    bgmPlayer.setOnPreparedListener(new AutoStartListener(this, progress * 100));
                }
                playPauseImage.setImageResource(R.drawable.video_stop);
                recordPlaying = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        // Handles only request code 1, and only while visible with the first permission denied; an
        // empty result array is ignored.
        if ((userVisible) && code == 1 && results.length > 0
                && results[0] != PackageManager.PERMISSION_GRANTED) {
            recordAdapter.reset();
            Toast.makeText(context, getString(R.string.perm_record_audio_err), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onResume() {
        // Refreshes context from the current activity, as onCreateView also does.
        context = getActivity();
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Showing the fragment before its view exists is skipped, while hiding it always runs
        // stopAll.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            if (rootView != null) {
                onBecomeVisible();
            }
        } else {
            userVisible = false;
            onBecomeInvisible();
        }
    }
}
