/*
 * Drives a list of practice sentences, each row offering playback of the original audio, a
 * recording that is either scored by the Lanvatia engine or only saved, and playback of the user's
 * own recording. A single MediaPlayer, one shared progress animator and the flags recording,
 * playingSentence and voiceBusy are shared by all rows, and canRecord allows a new action only
 * when none of the flags is set. An action that meets a busy adapter acts as a stop instead: it
 * releases the player, stops the engine and calls resetState, which clears the flags and rebinds
 * every row. Each timed action posts stopTask after the audio's duration to end itself. Recordings
 * live under the files dir in Records/<user id or no_userId>/, and scores come from the "score"
 * list prefs keyed by user, position and file path.
 */
package com.tv189.ikenglish.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.util.FileUtils;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.beans.CourseContentBeans;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.common.AppConstants;
import com.tv189.ikenglish.media.AudioRecorder;
import com.tv189.ikenglish.media.MediaPlayerWrapper;
import com.tv189.ikenglish.view.CircleProgress;
import com.tv189.ikenglish.view.FrameDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VoiceRatingAdapter extends RecyclerView.Adapter {

    static final String TAG = VoiceRatingAdapter.class.getSimpleName();
    /**
     * Static, so the duration in milliseconds set by startVoiceRecord is shared by every adapter
     * instance.
     */
    static long recordDuration;
    static long timestamp = 0;
    //初始化的状态  未录音，未評分
    static int STATE_IDLE = 0;
    //自己录音的状态
    static int STATE_RECORDING = 1;
    //被评分的状态
    static int STATE_EVALUATING = 2;
    /**
     * Static like the constants, so a recording started by one adapter instance is seen by all of
     * them; startVoiceRecord will not start a second one while state is STATE_RECORDING.
     */
    static int state = STATE_IDLE;
    //没有用户登录时的userId
    static String DEFAULT_USER_ID = "no_userId";
    Context context;
    FrameDrawable frameAnimation;
    List<CourseContentBeans.AudioBean> audios;
    MediaPlayerWrapper videoPlayer;
    SpannableStringBuilder scoreText;
    String userId;
    /**
     * Recreated on every bind from the "score" prefs; refreshScores reads saved score lists from
     * it.
     */
    ListPrefs scoreStore;
    ArrayList<String> scoreTexts;
    /**
     * Maps a row position to styled sentence text; bindViewHolder shows it in place of the plain
     * sentence when present.
     */
    Map<Integer, Object> cache;
    Handler callbackHandler;
    /**
     * The delayed tasks below run on this handler. stopTask is posted for the audio's length and
     * removed by resetState and by bindViewHolder.
     */
    Handler handler = new RecordHandler(this);
    Runnable stopTask = new PlaybackStopTask(this);
    Runnable recordTimer = new RecordTimerRunnable(this);
    //当前录音按钮的动画
    private AnimationDrawable animation;
    private MediaPlayer player;
    private Thread recordThread;
    private String recordKey;
    protected Engine engine;
    protected CoreService coreService = CoreService.getInstance();
    protected RecordFile recordFile;
    protected CoreType coreType;
    protected boolean isDebug = false;
    protected boolean useDefaultConfig = true;
    private LayoutInflater inflater;
    private boolean recording;
    private boolean playingSentence;
    private boolean voiceBusy;
    //录音按钮的index
    private int recordIndex = -1;
    //原声播放按钮的index
    private int sentenceIndex = -1;
    //播放录音按钮的index
    private int voiceIndex = -1;
    /**
     * One entry per audio, in list order, filled by refreshScores; an entry is a list's toString
     * such as "[85]", or "0" when nothing is stored.
     */
    private ArrayList<String> scores;

    private String scoreDisplay = null;
    //请求权限时的位置
    private int pendingPermissionIndex = -1;
    /**
     * Kept together with pendingPermissionIndex while the microphone permission request is open;
     * reset() clears both.
     */
    private VoiceRatingHolder pendingHolder;
    /**
     * One animator shared by all rows, so only the row whose index matches sentenceIndex or
     * voiceIndex may attach it during a bind.
     */
    private CircleProgress.ProgressAnimator progressHelper = new CircleProgress.ProgressAnimator();
    /**
     * stopEngine sets this to false, and bindViewHolder sets it back to true when it stops a
     * record animation while recordIndex is -1.
     */
    boolean available = true;

    public VoiceRatingAdapter(Context context,
                              List<CourseContentBeans.AudioBean> audios,
                              Handler callbackHandler,
                              MediaPlayerWrapper videoPlayer,
                              FrameDrawable frameAnimation) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cache = new HashMap<>();
        this.audios = audios;
        this.frameAnimation = frameAnimation;
        this.callbackHandler = callbackHandler;
        this.videoPlayer = videoPlayer;
    }

    /**
     * 根据文件路径获取音频时长（毫秒）
     *
     * @param filePath 音频文件路径
     * @return 音频时长（单位：毫秒）
     */
    public static String getAudioDuration(String filePath) {
        // The duration comes back as the retriever's millisecond string. Any exception is
        // swallowed, so the result is null whenever the source can't be read.
        String duration = null;
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        try {
            if (filePath != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                // The request headers go with the source only when a path is given.
                m.setDataSource(filePath, headers);
            }
            duration = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 获取时长

        } catch (Exception e) {
        } finally {
            // Releasing in finally frees the retriever on every path. From API 29 release()
            // declares IOException.
            try {
                m.release();
            } catch (IOException e) {
            }
        }
        return duration;
    }

    /**
     * Tapping while a recording or the original sentence is running only stops everything.
     * Otherwise the saved recording for this row is played, with the .wav file preferred over the
     * copy with the original extension.
     */
    void playAudio(int position, VoiceRatingHolder holder) {
        if (recording || playingSentence) {
            releasePlayer();
            stopEngine();
            resetState();
            return;
        }
        // Scores are rebuilt first so that the index position exists in scores.
        refreshScores();
        scoreDisplay = scores.get(position).toString().replace("[", "");
        String wavFile;
        String audioFile;
        String localPath = audios.get(position).getFilepath();
        String str = localPath.replace("/", "_");
        if (userId != null && !userId.equals("")) {
            // Example: user "u1", position 3 and filepath "a/b.mp3" give
            // ".../Records/u1/_3a_b.wav" here and ".../Records/u1/_3a_b.mp3" below.
            wavFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + position + str.replace(".mp3", ".wav");
            audioFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + position + audios.get(position).getFilepath().replace("/", "_");
        } else {
            wavFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + DEFAULT_USER_ID + "/_" + position + str.replace(".mp3", ".wav");
            audioFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + DEFAULT_USER_ID + "/_" + position + audios.get(position).getFilepath().replace("/", "_");
        }
        //切换点评录音

        if (!(FileUtils.isFileExists(audioFile) || FileUtils.isFileExists(wavFile))) {
            Toast.makeText(context, "还未评测", Toast.LENGTH_SHORT).show();
            return;
        }
        // voiceBusy is set before playback so that canRecord and replay treat the adapter as busy
        // until resetState.
        voiceBusy = true;
        playAudio(holder, FileUtils.isFileExists(wavFile) ? wavFile : audioFile, position, PlayMode.VOICEE);
    }

    private void initEngine(Context context) {
        // Configures the shared AIConfig instance. The record path is chosen per user, so
        // recordings land in the same Records/<user> folder that playAudio and bindViewHolder look
        // in.
        AIConfig config = AIConfig.getInstance();
        config.setAppKey(AppConstants.appKey);
        config.setSecretKey(AppConstants.appSecret);
        config.setUserId(AppConstants.lanvatiaAppId);
        config.setDebugEnable(false);
        Log.i(TAG, "====FileUtils==" + FileHelper.getFilesDir(context).getAbsolutePath());
        config.setProvisionFile(FileHelper.getFilesDir(context).getAbsolutePath() + "/aiengine.provision");
        // userId is refreshed here as well as in bindViewHolder, so the folder always follows the
        // current login.
        userId = PrefsUtils.getString(context, "userid", "");
        if (userId != null && !userId.equals("")) {
            config.setRecordFilePath(FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId);
        } else {
            config.setRecordFilePath(FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + DEFAULT_USER_ID);
        }
    }

    private void playAudio(final VoiceRatingHolder holder, String filePath, final int index, PlayMode playMode) {
        // One player is reused across plays; releasePlayer nulls it so the next call builds a
        // fresh one.
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            // reset() returns a used player to the idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(filePath);
            // prepare() is synchronous, so for a remote URL this call waits until the stream is
            // ready.
            player.prepare();
            player.start();
            // The play mode picks which button shows the ring and which index field marks the
            // playing row for bindViewHolder.
            switch (playMode) {
                case SENTENCE:
                    sentenceIndex = index;
                    holder.playSentenceButton.stopAnimation();
                    holder.playSentenceButton.startAnimation(player.getDuration(), progressHelper, holder);
                    break;
                case VOICEE:
                    voiceIndex = index;
                    holder.playRecordButton.stopAnimation();
                    holder.playRecordButton.startAnimation(player.getDuration(), progressHelper, holder);
                    break;
                default:
                    break;
            }
            // Playback is ended by stopTask after exactly the file's duration in milliseconds.
            handler.postDelayed(stopTask, player.getDuration());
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

    //录音实现
    void evaluate(String evaluation, int position, VoiceRatingHolder holder) {
        // A tap while anything is active stops it instead of recording.
        if (!canRecord()) {
            releasePlayer();
            stopEngine();
            resetState();
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 23
                && !(ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
            // The permission result comes back to the Activity with request code 1, and the
            // position and holder are kept so the recording can be started once access is granted.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            pendingPermissionIndex = position;
            pendingHolder = holder;
            return;
        }
        // Only the value "1" gives a scored recording; every other value records without scoring.
        if (evaluation.equals("1")) {
            startEvaluation(position, holder);

        } else {
            startVoiceRecord(position, holder);

        }
    }

    /**
     * Needs both the sentence text and a file path. The text is handed to initCore as the
     * refText.
     */
    private void startEvaluation(final int position, final VoiceRatingHolder holder) {
        String sentence = audios.get(position).getText();
        if (sentence == null || sentence.equals("")) {
            Toast.makeText(context, "暂无评测数据", Toast.LENGTH_SHORT).show();
            return;
        }
        if (audios.get(position).getFilepath() == null || audios.get(position).getFilepath().equals("")) {
            Toast.makeText(context, "暂无评测数据", Toast.LENGTH_SHORT).show();
            return;
        }


        if (sentence != null) {
            // initCore only starts the asynchronous engine setup, so the record animation below
            // begins at once.
            initCore(holder,sentence,position);
        }
        startRecordAnimation(position, holder);

    }

    //播放原音
    void replay(VoiceRatingHolder holder, int position) {
        // Like playAudio, a tap while anything is active stops it rather than starting playback.
        if (recording || voiceBusy || playingSentence) {
            releasePlayer();
            stopEngine();
            resetState();
            return;
        }
        if (audios.get(position).getFilepath() == null || audios.get(position).getFilepath().equals("")) {
            Toast.makeText(context, "暂无音频数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before playback, so any tap during playback takes the stop branch above.
        playingSentence = true;
        //切换原声播放
        playAudio(holder, ApiUrls.resHost + audios.get(position).getFilepath(), position, PlayMode.SENTENCE);

    }


    private void startVoiceRecord(final int position, final VoiceRatingHolder holder) {
        //更新当前时长
        String time = getAudioDuration(ApiUrls.resHost + audios.get(position).getFilepath());
        // Only the duration limit ends this recording, so none starts without it.
        if (time == null) {
            Toast.makeText(context, "暂无音频数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond string from getAudioDuration becomes the length of this recording.
        recordDuration = Integer.parseInt(time);
        // Example: position 3 with filepath "a/b.mp3" gives the key "_3a_b".
        recordKey = "_" + position + audios.get(position).getFilepath().replace("/", "_").
                replace(".mp3", "").trim();
        if (state != STATE_RECORDING) {
            state = STATE_RECORDING;
            // The timer thread starts only when startRecord returns 1000; the animation below runs
            // in either case.
            if (AudioRecorder.getInstance().startRecord(recordKey, context) == 1000) {
                startRecordThread();
            }
        }
        startRecordAnimation(position, holder);
    }

    /**
     * Marks this row as recording and loops the animal_record frame animation. The progress ring
     * and stopTask are timed to the original sentence's length, so the recording ends after about
     * as long as the sentence plays.
     */
    private void startRecordAnimation(int position, VoiceRatingHolder holder) {
        recordIndex = position;
        recording = true;
        holder.recordButton.setBackgroundResource(R.drawable.animal_record);
        animation = (AnimationDrawable) holder.recordButton.getBackground();
        animation.setOneShot(false);
        animation.start();
        holder.recordButton.stopAnimation();
        if (audios.get(position).getFilepath() != null) {
            // The duration is fetched again here; if it can't be read, no ring is drawn and no
            // stopTask is posted.
            String time = getAudioDuration(ApiUrls.resHost +
                    audios.get(position).getFilepath());
            if (time != null) {
                holder.recordButton.startAnimation(Integer.parseInt(time), progressHelper, holder);
                handler.postDelayed(stopTask, Integer.parseInt(time));
            }
        }
    }

    final void stopRecording() {
        AudioRecorder.getInstance().release();
    }

    private void refreshScores() {
        // The list is cleared and refilled rather than replaced, so the object stays the same.
        if (scores != null)
            scores.clear();
        else
            scores = new ArrayList<String>();
        for (int i = 0; i < audios.size(); i++) {
            String str;
            if (userId != null && !userId.equals("")) {
                // Example: user "u1", index 3 and filepath "a/b.mp3" give the key "u1_3a_b.mp3";
                // the folder paths use "/_3" instead.
                str = userId + "_" + i + audios.get(i).getFilepath().replace("/", "_");
            } else {
                str = DEFAULT_USER_ID + "_" + i + audios.get(i).getFilepath().replace("/", "_");
            }
            // load score
            if (scoreStore.getList(str).size() > 0) {
                // Entries are added at index i in loop order, so scores.get(i) matches
                // audios.get(i).
                scores.add(i, scoreStore.getList(str).toString());
            } else {
                scores.add(i, "0");
            }
        }
    }

    private void startRecordThread() {
        // Runs recordTimer on its own thread; a new thread is made for each recording.
        recordThread = new Thread(recordTimer);
        recordThread.start();
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VoiceRatingHolder) holder, position);
    }

    /**
     * Rebinds every row, so scores, recordings and the cached score text are read again.
     */
    public void refreshView() {
        notifyDataSetChanged();
    }

    public void setVideoPlayer(MediaPlayerWrapper videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void bindViewHolder(VoiceRatingHolder holder, final int position) {
        // The score store and userId are read again on every bind, so a login change shows up on
        // the next refreshView.
        scoreStore = new ListPrefs(context, "score");
        userId = PrefsUtils.getString(context, "userid", "");

        String num = String.valueOf(position + 1) + ".";
        holder.numberText.setText(num);
        holder.contentText.setText(audios.get(position).getText());

        // A non-empty cached entry replaces the plain sentence with its styled text.
        if (cache != null && cache.get(position) != null && !cache.get(position).equals("")) {
            scoreText = (SpannableStringBuilder) cache.get(position);
            holder.contentText.setText(scoreText);
        }

        refreshScores();

        String evaluation = audios.get(position).getEvaluation();

        holder.recordButton.setBackgroundResource(R.drawable.record);
        // Any bind while a record animation exists ends the recording: the animation returns to
        // frame 0, the ring stops, the engine stops and the pending stopTask is removed.
        // resetState relies on this through notifyDataSetChanged.
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(0);
            animation = null;
            recording = false;
            progressHelper.stop();
            stopEngine();
            if (recordIndex == -1) {
                available = true;
            }
            recordIndex = -1;
            handler.removeCallbacks(stopTask);
        }

        // Holders are recycled, so while a playback ring runs only the row whose index matches
        // gets the shared animator and every other row hides its ring.
        if (progressHelper.running) {
            if (sentenceIndex != -1) {
                if (sentenceIndex == position) {
                    holder.playSentenceButton.setAnimator(progressHelper);
                } else {
                    holder.playSentenceButton.hideAnimation();
                }
            }
            if (voiceIndex != -1) {
                if (voiceIndex == position) {
                    holder.playRecordButton.setAnimator(progressHelper);
                } else {
                    holder.playRecordButton.hideAnimation();
                }
            }
        }

        // Scored rows show the stored score and look for the recording with its original
        // extension. Example: "[85]" loses "[" here and "]" below, showing "85".
        if (evaluation.equals("1")) {
            if (scores.size() > 0) {
                scoreDisplay = scores.get(position).toString().replace("[", "");
                String recordFile;
                if (userId != null && !userId.equals("")) {
                    recordFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + position + audios.get(position).getFilepath().replace("/", "_");
                } else {
                    recordFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + DEFAULT_USER_ID + "/_" + position + audios.get(position).getFilepath().replace("/", "_");
                }
                if (FileUtils.isFileExists(recordFile)) {
                    holder.playRecordButton.setBackgroundResource(R.drawable.play_record);
                } else {
                    holder.playRecordButton.setBackgroundResource(R.drawable.play_record_no);
                }
                holder.scoreText.setText(scoreDisplay.replace("]", ""));
            }

        } else {

            // Rows that are not scored look for the .wav file and show a fixed label instead of a
            // score.
            String play = audios.get(position).getFilepath();
            String str = play.replace("/", "_");
            String recordFile;
            if (userId != null && !userId.equals("")) {
                recordFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + userId + "/_" + position + str.replace(".mp3", ".wav").trim();
            } else {
                recordFile = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records/" + DEFAULT_USER_ID + "/_" + position + str.replace(".mp3", ".wav").trim();
            }
            if (FileUtils.isFileExists(recordFile)) {
                holder.playRecordButton.setBackgroundResource(R.drawable.play_record);
            } else {
                holder.playRecordButton.setBackgroundResource(R.drawable.play_record_no);
            }
            holder.scoreText.setText("不评测");

        }
        // Each button gets a new listener bound to this holder and position on every bind.
        holder.playSentenceButton.setOnClickListener(new ItemClickListener(this,holder,position));

        holder.recordButton.setOnClickListener(new ItemEvaluateClickListener(this,position,holder));

        holder.playRecordButton.setOnClickListener(new ItemReplayClickListener(this,position,holder));
    }

    //开始录音评测
    public void startRecognize(final VoiceRatingHolder holder, String refText, final int index) {

        // Text with an inner space after trimming is scored as a sentence, otherwise as a single
        // word. Example: "good morning" uses en_sent_score, "good" uses en_word_score.
        if (refText.trim().contains(" ")) {
            coreType = CoreType.en_sent_score;
        } else {
            coreType = CoreType.en_word_score;
        }
        CoreLaunchParam launchParam = new CoreLaunchParam(useDefaultConfig, coreType, refText, isDebug);
        launchParam.getRequest().setRank(Rank.rank100);
        // Starts recording on the current engine field; the result goes to an
        // EvaluationLaunchListener built with refText and index.
        coreService.recordStart(context, engine, launchParam, new EvaluationLaunchListener(this,refText,index));
    }

    //初始化评测引擎
    protected void initCore(final VoiceRatingHolder holder, final String refText, final int index) {
        Log.d("TestState", "Inside super.onCreate");
        // initEngine runs first so AIConfig and userId are set before the core is created.
        initEngine(context);
        final CoreCreateParam createParam;
        // useDefaultConfig starts as true, so the URL-based parameters are used unless the flag is
        // changed.
        if (useDefaultConfig) {
            createParam = new CoreCreateParam(
                    AppConstants.lanvatiaUrl, 20, 60, isDebug);
        } else {
            String resDir = FileHelper.getFilesDir(context).getAbsolutePath();
            Log.d(TAG, "resDir:" + resDir);
            List<NativeResource> resources = new ArrayList<>();
            resources.add(new NativeResource(CoreType.en_sent_score));
            resources.add(new NativeResource(CoreType.en_word_score));
            resources.add(new NativeResource(CoreType.en_pred_score));
            createParam = new CoreCreateParam(resources, isDebug);
        }
        try {
            Log.d(TAG, "new cfgText:" + createParam.getCoreCreateParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Creation is asynchronous; the listener receives the holder, refText and index.
        coreService.initCore(context, createParam, new EngineCreateListener(this,holder,refText,index));
    }

    public VoiceRatingHolder createItemHolder(ViewGroup parent, int position) {
        // The three button views are looked up once per holder here and reused on every bind.
        View convertView = inflater.inflate(R.layout.adapter_voice_rating,
                parent, false);
        VoiceRatingHolder mViewHolder = new VoiceRatingHolder(convertView);
        mViewHolder.numberText = (TextView) convertView.findViewById(R.id.unitname_number);
        mViewHolder.contentText = (TextView) convertView.findViewById(R.id.unitname_tv);
        mViewHolder.scoreText = (TextView) convertView.findViewById(R.id.score);
        mViewHolder.playSentenceButton = (CircleProgress) convertView.findViewById(R.id.play_sentence);
        mViewHolder.recordButton = (CircleProgress) convertView.findViewById(R.id.record);
        mViewHolder.playRecordButton = (CircleProgress) convertView.findViewById(R.id.play_record);
        return mViewHolder;
    }

    public void reset() {
        // Called after the permission request has been handled, so a stale row isn't recorded
        // later.
        pendingHolder = null;
        pendingPermissionIndex = -1;
    }

    public void stopEngine() {
        // available is cleared even when no engine exists or none is running.
        available =false;
        if (null != engine && !engine.equals("")) {
            Log.d(TAG, "engine isRunning " + engine.isRunning());
            if (engine.isRunning()) {
                coreService.recordStop(engine);
            }
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Releasing and nulling makes the next playAudio create a new player.
            player.release();
            player = null;
        }
    }

    public boolean canRecord() {
        // Example: while the original sentence plays, playingSentence is true, so this returns
        // false and evaluate stops the sentence instead of recording.
        return !(playingSentence || recording || voiceBusy);
    }

    public void resetState() {
        // The pending stopTask is removed first so it can't fire again after a manual stop.
        handler.removeCallbacks(stopTask);
        if (animation != null) {
            animation.selectDrawable(0);
            animation.stop();
        }
        recordIndex = -1;
        sentenceIndex = -1;
        voiceIndex = -1;
        progressHelper.stop();
        // The rebind comes on the next layout pass, after the flags below are cleared, so every
        // row is drawn idle and bindViewHolder stops a still-set record animation and the engine.
        notifyDataSetChanged();
        playingSentence = false;
        recording = false;
        voiceBusy = false;
    }

    /**
     * Chooses which button and index playAudio drives: SENTENCE for the original audio, VOICEE for
     * the user's recording.
     */
    enum PlayMode {
        SENTENCE, VOICEE
    }

    /**
     * Holds the row views that createItemHolder fills in once, so binds skip findViewById.
     */
    public class VoiceRatingHolder extends RecyclerView.ViewHolder {

        public VoiceRatingHolder(View itemView) {
            super(itemView);
        }

        TextView contentText;
        TextView scoreText;
        TextView numberText;
        CircleProgress playSentenceButton;
        CircleProgress recordButton;
        CircleProgress playRecordButton;
    }
}
