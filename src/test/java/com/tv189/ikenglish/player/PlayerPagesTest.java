/*
 * Drives the two pages WordPlayerActivity puts in its pager, AudioPlayerFragment for the video and
 * PlaybackFragment for the pictures, through play, pause, seek, sentence playback, recording and
 * record-along. The create listener collects every ShadowMediaPlayer in creation order, and player
 * and playing look them up by data source. setUp fixes clip lengths, hosts and durations before
 * any page opens. openPage then builds the activity and returns the wanted fragment, while click,
 * drag and idleFor advance wall-clock and looper time as the pages need. Recording reads from
 * ShadowMicrophone and is scored through CoreService.
 */
package com.tv189.ikenglish.player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvatia.core.CoreService;
import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.activity.MediaPlayerActivity;
import com.tv189.ikenglish.activity.WordPlayerActivity;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.media.RecordPathUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video and picture pages as WordPlayerActivity builds them from the stand-in server's book 1001,
 * unit 11: courseware 111 (video) and 112 (pictures); book 1002's courseware 211 has one picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp", shadows = PlayerPagesTest.ShadowMicrophone.class)
public class PlayerPagesTest {
    /**
     * The six sentence clips of unit 1's two coursewares, three per page; setUp gives each 1000 ms
     * of metadata so that a take can be sized to it.
     */
    static final String[] CLIPS = {"audio/u1_v1.mp3", "audio/u1_v2.mp3", "audio/u1_v3.mp3",
            "audio/u1_p1.mp3", "audio/u1_p2.mp3", "audio/u1_p3.mp3"};
    static final String RES = StandInServer.RES_HOST;
    static final String VIDEO = RES + "video/u1_v.avi";
    static final String BGM = RES + "audio/bgm.mp3";

    /**
     * Filled by the create listener; JUnit makes a new instance per test, so each test starts with
     * an empty list.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    Application app;
    ActivityController<WordPlayerActivity> controller;
    WordPlayerActivity activity;

    /**
     * A microphone giving a loud tone at about real-time pace. It stands in for Robolectric's
     * ShadowAudioRecord, whose buffer size for 16-bit audio is not a whole number of stereo frames.
     */
    @Implements(AudioRecord.class)
    public static class ShadowMicrophone {
        /**
         * Bytes for a quarter second of 16-bit audio at 2 bytes per sample per channel: at 16000
         * Hz mono that is 2 × 1 × 4000 = 8000. Any channel count gives a whole number of frames.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 2 * channelCount * (sampleRate / 4);
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // Zero reports a successful start, so recording goes on to reading.
            return 0;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] buffer, int offset, int size, boolean blocking) {
            // Writes little-endian 16-bit samples two bytes at a time, and a trailing odd byte is
            // left untouched. Byte index i is sample i/2, so sin(i/8.0) matches the short
            // version's sin(i/4.0).
            for (int i = 0; i + 1 < size; i += 2) {
                // An amplitude of 8000 out of the 16-bit maximum of 32767.
                short sample = (short) (8000 * Math.sin(i / 8.0));
                buffer[offset + i] = (byte) sample;
                buffer[offset + i + 1] = (byte) (sample >> 8);
            }
            return pace(size);
        }

        @Implementation
        protected int native_read_in_short_array(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                buffer[offset + i] = (short) (8000 * Math.sin(i / 4.0));
            }
            return pace(size);
        }

        /**
         * Each read blocks for 100 ms of wall clock and reports the whole request as filled, so a
         * recording takes real time to grow; that is why the recording tests sleep rather than
         * only idle the looper.
         */
        static int pace(int size) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the reading thread can still see it.
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    @Before
    public void setUp() {
        // Each source's length is set here: the video 4000 ms, the bgm 8000 ms and anything else
        // 1000 ms, all with no preparation delay.
        app = RuntimeEnvironment.getApplication();
        // Video 4 s, bgm 8 s, everything else (sentences, own recordings) 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(VIDEO)) ? 4000
                        : source.equals(DataSource.toDataSource(BGM)) ? 8000 : 1000, 0));
        // slowBgmOnDevicePlayers replaces this listener in the tests that need device-like
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage mounted and RECORD_AUDIO granted up front, so a record tap needs no permission
        // round trip.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With an empty userid, recordings go under Records/no_userId and scores under keys that
        // start with no_userId, which is where the tests below look.
        PrefsUtils.putValue(app, "userid", "");
        // Must come before ApiUrls.resHost is read, because that value is fixed on first use.
        Await.hosts();
        for (String clip : CLIPS) {
            // Durations are keyed by full URL, so they only match once resHost holds the
            // StandInServer host.
            ShadowMediaMetadataRetriever.addMetadata(ApiUrls.resHost + clip,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
    }

    <T extends Fragment> T openPage(Class<T> type) {
        return openPage(type, "1001");
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T openPage(Class<T> type, String book) {
        // Sticky, so WordPlayerActivity's receiver sees a connected network as soon as it
        // registers during setup.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Here extra "2" only sets the back label.
        Intent intent = new Intent(app, WordPlayerActivity.class).putExtra("1", book).putExtra("2", "1A");
        controller = Robolectric.buildActivity(WordPlayerActivity.class, intent).setup();
        activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        Await.until(() -> pager.getAdapter() != null);
        // The picture page is the pager's second item; the video page is first and is current by
        // default.
        if (type == PlaybackFragment.class) {
            pager.setCurrentItem(1);
        }
        // Runs the pending fragment transactions so both pages are attached before the search.
        shadowOf(getMainLooper()).idle();
        // Returns the first attached fragment of the requested type; the AssertionError reports a
        // type the pager never made.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    ShadowMediaPlayer player(String source) {
        // Searches newest first, so when a clip is played again by a new player, the live one is
        // found rather than an earlier finished one. Returns null when no player was ever given
        // that source.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(source).equals(players.get(i).getDataSource())) {
                return players.get(i);
            }
        }
        return null;
    }

    boolean playing(String source) {
        ShadowMediaPlayer player = player(source);
        // Only STARTED counts; prepared, paused or completed players do not.
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    static void click(View page, int id) {
        // FastClickGuard measures the wall clock: taps closer than 500 ms are eaten.
        try {
            // 510 ms of wall clock keeps each tap past the 500 ms guard; idling the looper would
            // not help, because the guard reads real time.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        page.findViewById(id).performClick();
        // Runs whatever the click posted before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    static View row(Fragment page, int position) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An own recording the learner made earlier, where the pages look for it. */
    File ownRecording(String name) throws IOException {
        // The file is left empty because the pages only need it to exist. Its name is "_" plus the
        // row plus the clip path with the slash as underscore: row 0 of audio/u1_p1.mp3 gives
        // _0audio_u1_p1.mp3.
        File file = new File(FileHelper.getFilesDir(app), "Records/no_userId/" + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    /** The bgm takes half a second to load; the players act on calls in a wrong state as a device does. */
    void slowBgmOnDevicePlayers() {
        // The same lengths as in setUp, but the bgm now takes 500 ms to prepare while everything
        // else prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(VIDEO)) ? 4000
                        : source.equals(DataSource.toDataSource(BGM)) ? 8000 : 1000,
                source.equals(DataSource.toDataSource(BGM)) ? 500 : 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes a call in the wrong state behave as it would on a device, instead of
            // failing the test as ASSERT does.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
    }

    /** The learner drags the page's seek bar, then the given time passes. */
    static void drag(Fragment page, int progress, long ms) {
        SeekBar seekBar = (SeekBar) page.getView().findViewById(R.id.seekbar);
        // Calls the listener directly with fromUser true, as a finger drag reports it; the bar's
        // own progress is not set.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        // Looper time after the drag; with the slow bgm, 600 ms outlasts its 500 ms preparation.
        idleFor(ms);
    }

    void assertBgmPlaysFrom(int ms) {
        assertTrue(playing(BGM));
        int at = player(BGM).getCurrentPositionRaw();
        // Allows 200 ms of drift: from 3000, any position from 3000 to 3199 passes.
        assertTrue(at >= ms && at < ms + 200);
    }

    static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoPagePlaysPausesAndSeeks() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        View view = page.getView();
        // The visible page starts the video once the queue is idle.
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        assertTrue(playing(VIDEO));
        // The seek bar maximum and the total label both come from the 4000 ms set in setUp, which
        // shows as 00:00:04.
        assertEquals(4000, page.seekBar.getMax());
        assertEquals("00:00:04", page.totalTimeText.getText().toString());
        assertFalse(page.loadingDialog.isShowing());

        // 1200 ms of looper time also advances the shadow player's position, so the pause stores
        // at least 1200.
        idleFor(1200);
        click(view, R.id.re_play_and_pause);
        assertFalse(page.vlcPlayer.isPlaying());
        assertTrue(page.playingTime >= 1200);
        assertEquals(page.playingTime, page.vlcPlayer.getCurrentPosition());
        click(view, R.id.re_play_and_pause);
        assertTrue(page.vlcPlayer.isPlaying());

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        shadowOf(getMainLooper()).idle();
        // After the seek the position starts at 3000 and may move on by less than 100 ms.
        assertTrue(page.vlcPlayer.getCurrentPosition() >= 3000 && page.vlcPlayer.getCurrentPosition() < 3100);
        assertEquals("00:00:03", page.startTimeText.getText().toString());
    }

    @Test
    public void fullScreenVideoFromTheVideoPage() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        click(page.getView(), R.id.fill_screen);
        // Full screen is opened for a result, and the intent carries the same video URL.
        Intent full = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(VIDEO, full.getStringExtra(MediaPlayerActivity.EXTRA_VIDEO_URL));
        // Pausing the activity also stops the page's video.
        controller.pause();
        assertFalse(page.vlcPlayer.isPlaying());

        // A new player is made for the full-screen activity, and player(VIDEO) finds it as the
        // newest.
        MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class, full).setup().get();
        idleFor(200);
        assertTrue(playing(VIDEO));
        assertEquals(4000, ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
        assertEquals("00:00:04", ((TextView) screen.findViewById(R.id.tatal_time)).getText().toString());
        // A tap on the video shows the control bar; play_and_pause then pauses the full-screen
        // player.
        screen.findViewById(R.id.frameLayout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout).getVisibility());
        screen.findViewById(R.id.play_and_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(VIDEO).getState());
        screen.findViewById(R.id.title_top).performClick();
        assertTrue(screen.isFinishing());

        // Back on the page the video starts again.
        shadowOf(activity).receiveResult(full, Activity.RESULT_CANCELED, null);
        controller.resume();
        Await.until(() -> page.vlcPlayer.isPlaying());
    }

    @Test
    public void picturePagePlaysSlidesWithSentencesAndBgm() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        View view = page.getView();
        // The pictures come from the res host, one 3 s frame each.
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        assertEquals("00:00:06", ((TextView) view.findViewById(R.id.tatal_time)).getText().toString());
        click(view, R.id.re_play_and_pause);
        assertTrue(page.frameAnimation.isRunning());
        assertTrue(playing(BGM));
        assertTrue(playing(RES + "audio/u1_p1.mp3"));
        // 3000 ms of looper time moves on to the second picture, which starts the second sentence.
        idleFor(3000);
        assertTrue(playing(RES + "audio/u1_p2.mp3"));

        // The seek bar counts tenths of a second: 4.5 s is the second picture and 4500 ms of bgm.
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // 45 tenths is 4.5 s, past the first picture's 3 s, so the second picture shows and the
        // bgm is 4500 ms in.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 45, true);
        shadowOf(getMainLooper()).idle();
        int bgmAt = player(BGM).getCurrentPositionRaw();
        assertTrue(bgmAt >= 4500 && bgmAt < 4600);
    }

    @Test
    public void playSentence() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        // Row 1 is the second sentence, audio/u1_p2.mp3.
        row(page, 1).findViewById(R.id.play_sentence).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(playing(RES + "audio/u1_p2.mp3"));
        // 1100 ms outlasts the clip's 1000 ms, so the player completes.
        idleFor(1100);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player(RES + "audio/u1_p2.mp3").getState());
    }

    @Test
    public void recordAndScoreSentence() throws InterruptedException {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        // Row 0 is "This is my cat.", whose clip is audio/u1_p1.mp3.
        row(page, 0).findViewById(R.id.record).performClick();
        shadowOf(getMainLooper()).idle();
        // Once the engine takes the recording, speak for a while; the take ends after the
        // sentence's length and the engine scores it.
        Await.until(() -> CoreService.getInstance().peekAssignment() != null);
        // Real time lets ShadowMicrophone deliver about ten 100 ms reads, and the looper time then
        // reaches the 1000 ms take length.
        Thread.sleep(1000);
        idleFor(1000);
        ListPrefs scores = new ListPrefs(app, "score");
        // The score key joins the user part, the row and the clip name; the wait ends once the
        // engine's result is saved.
        Await.until(() -> scores.getList("no_userId_0audio_u1_p1.mp3").size() > 0);
        // The rows are bound again on the next drawing pass once the adapter is told.
        Await.until(() -> {
            idleFor(20);
            return ((TextView) row(page, 0).findViewById(R.id.unitname_tv)).getText() instanceof Spanned;
        });
        int score = Integer.parseInt(String.valueOf(scores.getList("no_userId_0audio_u1_p1.mp3").get(0)));
        View row = row(page, 0);
        CharSequence sentence = ((TextView) row.findViewById(R.id.unitname_tv)).getText();
        assertEquals("This is my cat.", sentence.toString());
        // One ForegroundColorSpan for each word of the four-word sentence.
        assertEquals(4, ((Spanned) sentence).getSpans(0, sentence.length(), ForegroundColorSpan.class).length);
        assertEquals(String.valueOf(score), ((TextView) row.findViewById(R.id.score)).getText().toString());
        // The take is kept under the same row-and-clip name that ownRecording builds.
        assertTrue(new File(FileHelper.getFilesDir(app), "Records/no_userId/_0audio_u1_p1.mp3").exists());
        // text1 shows the score divided by 3 with integer division: a score of 80 shows as "26".
        assertEquals(String.valueOf(score / 3), ((TextView) page.getView().findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void recordWithoutScoreAndReplay() throws IOException {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        row(page, 2).findViewById(R.id.record).performClick();
        shadowOf(getMainLooper()).idle();
        // Row 2's clip is audio/u1_p3.mp3, so its WAV is named _2audio_u1_p3.
        File wav = new File(RecordPathUtil.getWavPath("_2audio_u1_p3", app));
        // The recorder stops after the sentence's length and writes the WAV behind a 44-byte header.
        Await.until(() -> wav.length() > 44 && dataSize(wav) == wav.length() - 44);
        // Lets the 1000 ms take end on the looper before the replay tap.
        idleFor(1100);
        row(page, 2).findViewById(R.id.play_record).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(playing(wav.getPath()));
    }

    static long dataSize(File wav) {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            // Bytes 40 to 43 hold the data chunk size, little-endian. The top byte is widened to
            // long first so that a value of 0x80 or more cannot turn the result negative. For
            // example, 00 7D 00 00 gives 0x7D00 = 32000.
            return (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (long) (header[43] & 0xff) << 24;
        } catch (IOException e) {
            // Together with the length check, -1 keeps the wait going.
            return -1;
        }
    }

    @Test
    public void recordAlongOverTheVideo() throws IOException {
        // Recordings exist for rows 0 and 2, and row 1 has none.
        File scored = ownRecording("_0audio_u1_v1.mp3");
        File plain = ownRecording("_2audio_u1_v3.wav");
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        View view = page.getView();
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        // The first tap stops the running video, the next one starts it muted with bgm and own voice.
        click(view, R.id.play_record);
        // The first tap drops the page's video player, so vlcPlayer goes null.
        assertNull(page.vlcPlayer);
        click(view, R.id.play_record);
        assertTrue(page.isPlaying);
        assertTrue(playing(VIDEO));
        // The video plays muted, with a left volume of 0.
        assertEquals(0f, player(VIDEO).getLeftVolume(), 0f);
        assertTrue(playing(BGM));
        assertTrue(playing(scored.getPath()));
        assertEquals(app.getString(R.string.stop_play), page.actionText.getText().toString());
        // 1600 ms on, playback has moved past row 0 to the row 2 recording.
        idleFor(1600);
        assertTrue(playing(plain.getPath()));
    }

    @Test
    public void recordAlongOverThePictures() throws IOException {
        File first = ownRecording("_0audio_u1_p1.mp3");
        File second = ownRecording("_1audio_u1_p2.mp3");
        PlaybackFragment page = openPage(PlaybackFragment.class);
        View view = page.getView();
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        // On the picture page one tap starts record-along, because there is no running video to
        // stop first.
        click(view, R.id.play_record);
        assertTrue(playing(first.getPath()));
        assertTrue(playing(BGM));
        assertEquals(app.getString(R.string.stop_play), ((TextView) view.findViewById(R.id.button)).getText().toString());
        // One 3 s picture later, the second picture's recording is playing.
        idleFor(3000);
        assertTrue(playing(second.getPath()));
    }

    @Test
    public void rowsAreRefusedWhileTheVideoPlays() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        // The tap pauses the video instead of playing the sentence; the next tap plays it.
        row(page, 0).findViewById(R.id.play_sentence).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(page.vlcPlayer.isPlaying());
        // Null: no player was created for the sentence while the video ran.
        assertNull(player(RES + "audio/u1_v1.mp3"));
        row(page, 0).findViewById(R.id.play_sentence).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(playing(RES + "audio/u1_v1.mp3"));
    }

    @Test
    public void singleWordIsScoredAsAWord() throws InterruptedException {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        // A one-word sentence, so the engine's assignment must be of type en_word_score.
        page.audioList.get(0).setText("Cat");
        row(page, 0).findViewById(R.id.record).performClick();
        shadowOf(getMainLooper()).idle();
        Await.until(() -> CoreService.getInstance().peekAssignment() != null);
        assertEquals(com.lanvatia.core.CoreType.en_word_score,
                CoreService.getInstance().peekAssignment().getCoreParam().getCoreType());
        // The take ends after the clip's length.
        Thread.sleep(1000);
        // The assignment clears once the take ends and the engine has finished with it.
        Await.until(() -> {
            idleFor(20);
            return CoreService.getInstance().peekAssignment() == null;
        });
    }

    @Test
    public void rowWhoseLengthCannotBeReadIsNotRecorded() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        // This path got no duration metadata in setUp, so its length cannot be read and the page
        // shows a toast instead of recording.
        page.audioList.get(2).setFilepath("audio/none.mp3");
        row(page, 2).findViewById(R.id.record).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("暂无音频数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentenceRingIsDrawnInsideItsButton() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        View button = row(page, 1).findViewById(R.id.play_sentence);
        button.performClick();
        shadowOf(getMainLooper()).idle();
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        button.draw(canvas);
        // The 3 dp stroke is centred half a stroke in from the edges.
        int stroke = Math.round(3 * app.getResources().getDisplayMetrics().density);
        android.graphics.RectF oval = shadowOf(canvas).getDrawnArc(0).oval;
        assertEquals(stroke / 2, oval.left, 0f);
        assertEquals(button.getWidth() - stroke / 2, oval.right, 0f);
    }

    /** Once the video is paused, the record button starts record-along instead of stopping. */
    void assertRecordAlongStarts(AudioPlayerFragment page) {
        // The precondition is that the video is paused, not stopped, so vlcPlayer is still set.
        assertFalse(page.vlcPlayer.isPlaying());
        click(page.getView(), R.id.play_record);
        assertTrue(page.isPlaying);
        assertTrue(playing(BGM));
    }

    @Test
    public void pausingTheVideoLeavesRecordAlongOff() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        click(page.getView(), R.id.re_play_and_pause);
        assertRecordAlongStarts(page);
    }

    @Test
    public void pausingTheVideoFromARowLeavesRecordAlongOff() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        row(page, 0).findViewById(R.id.play_sentence).performClick();
        shadowOf(getMainLooper()).idle();
        assertRecordAlongStarts(page);
    }

    @Test
    public void rowTapHandledAfterTheVideoStopped() {
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        // The row asks the page to pause the video; the record button stops it before that runs.
        row(page, 0).findViewById(R.id.play_sentence).performClick();
        click(page.getView(), R.id.play_record);
        assertNull(page.vlcPlayer);
    }

    @Test
    public void seekDuringRecordAlongBeforeTheBgmLoaded() {
        // Must come before openPage so that the new listener and the slow bgm apply to the players
        // the page creates.
        slowBgmOnDevicePlayers();
        AudioPlayerFragment page = openPage(AudioPlayerFragment.class);
        View view = page.getView();
        Await.until(() -> page.vlcPlayer != null && page.vlcPlayer.isPlaying());
        // The first tap stops the video, and the second starts record-along while its bgm is still
        // preparing.
        click(view, R.id.play_record);
        click(view, R.id.play_record);
        assertTrue(page.isPlaying);
        // Seeks to 3000 ms while the bgm prepares; 600 ms later it is prepared and must play from
        // the seek point, not from 0.
        drag(page, 3000, 600);
        assertBgmPlaysFrom(3000);
    }

    @Test
    public void dragWhileStoppedPlaysFromThere() {
        slowBgmOnDevicePlayers();
        PlaybackFragment page = openPage(PlaybackFragment.class);
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        // A drag while stopped starts playback: 4.5 s means the second picture's sentence and the
        // bgm from 4500 ms.
        drag(page, 45, 600);
        assertBgmPlaysFrom(4500);
        assertTrue(playing(RES + "audio/u1_p2.mp3"));
    }

    @Test
    public void dragBeforeTheBgmLoaded() {
        slowBgmOnDevicePlayers();
        PlaybackFragment page = openPage(PlaybackFragment.class);
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        click(page.getView(), R.id.re_play_and_pause);
        drag(page, 45, 600);
        assertBgmPlaysFrom(4500);
    }

    @Test
    public void dragWhileStoppedWithoutBgm() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        // A lesson without background music.
        page.setData(page.pictureList, page.audioList, null);
        // No time is idled, so the drag alone has to start the animation.
        drag(page, 45, 0);
        assertTrue(page.frameAnimation.isRunning());
    }

    @Test
    public void pauseAfterResumePauses() throws InterruptedException {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        View view = page.getView();
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 2);
        click(view, R.id.re_play_and_pause);
        // The page counts played time by the wall clock.
        Thread.sleep(1000);
        // Pause, then resume; the fourth press must pause again.
        click(view, R.id.re_play_and_pause);
        click(view, R.id.re_play_and_pause);
        assertTrue(page.frameAnimation.isRunning());
        click(view, R.id.re_play_and_pause);
        assertFalse(page.frameAnimation.isRunning());
        assertTrue(page.elapsedSeconds > 0);
        // A drag while paused plays on from there, and the next press pauses again.
        drag(page, 20, 0);
        assertTrue(page.frameAnimation.isRunning());
        click(view, R.id.re_play_and_pause);
        assertFalse(page.frameAnimation.isRunning());
        assertTrue(page.elapsedSeconds > 0);
    }

    @Test
    public void onePictureLessonEnds() throws InterruptedException {
        // Book 1002's courseware has a single picture, so the lesson lasts 3 s.
        PlaybackFragment page = openPage(PlaybackFragment.class, "1002");
        View view = page.getView();
        Await.until(() -> page.frameAnimation.getNumberOfFrames() == 1);
        click(view, R.id.re_play_and_pause);
        // 3 s for its one picture, counted by the wall clock; then the page is back at the start.
        Thread.sleep(3300);
        idleFor(200);
        // No progress update is still queued and the bgm player is released, so nothing keeps
        // running after the end.
        assertFalse(page.progressHandler.hasCallbacks(page.progressUpdater));
        assertNull(page.bgmPlayer);
    }

    @Test
    public void emptyPermissionResultOnThePicturePage() {
        PlaybackFragment page = openPage(PlaybackFragment.class);
        // An interrupted request delivers no results.
        page.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(page.isResumed());
    }
}
