/*
 * Robolectric tests for the frame-animation screen, cue-time parsing and duration formatting,
 * where recordings are stored for each storage state and user, the tap debounce window, and how
 * the video player sizes its surface. Each test drives the app's classes directly and advances the
 * main looper where work is posted. The recording and video tests change shared state (the user id
 * preference and the ScreenMetrics singleton). Only the user id is reset to empty afterwards.
 */
package com.tv189.ikenglish.player;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvatia.cube.util.FileHelper;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.activity.AnimationActivity;
import com.tv189.ikenglish.media.AudioRecorder;
import com.tv189.ikenglish.media.FastClickGuard;
import com.tv189.ikenglish.media.RecordPathUtil;
import com.tv189.ikenglish.media.ScreenMetrics;
import com.tv189.ikenglish.media.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.ParseException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The frame-animation screen, and the rules the playback pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Test
    public void animationScreenPlaysItsFramesOnce() {
        // setup() runs the activity through create, start and resume, so the animation has already
        // been started when the drawable is read.
        AnimationActivity screen = Robolectric.buildActivity(AnimationActivity.class).setup().get();
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) screen.findViewById(R.id.animation_iv)).getDrawable();
        // All six pictures, each with the duration of the same index.
        assertEquals(6, frames.getNumberOfFrames());
        assertEquals(500, frames.getDuration(0));
        assertTrue(frames.isOneShot());
        assertTrue(frames.isRunning());
        // Before the looper is advanced, the shown drawable is still the first frame.
        assertSame(frames.getFrame(0), frames.getCurrent());
        // 18.5 s of frames, counted from the first drawing pass; it stays on the last one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertSame(frames.getFrame(5), frames.getCurrent());
        // A second wait shows the one-shot rule: the animation does not wrap back to frame 0 but
        // stays on frame 5.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertSame(frames.getFrame(5), frames.getCurrent());
    }

    @Test
    public void cueTimesParseAndDurationsFormat() throws ParseException {
        // Each time is compared as a difference from the parsed zero, so the base the parser
        // counts from does not matter.
        long zero = TimeUtil.parseTime("0:00.0", "m:ss.S");
        // "S" reads the one fractional digit as milliseconds; the video page scales it to tenths.
        assertEquals(1005, TimeUtil.parseTime("0:01.5", "m:ss.S") - zero);
        assertEquals(3000, TimeUtil.parseTime("0:03", "m:ss") - zero);
        // The argument is in seconds: 3725 = 1 h (3600) + 2 min (120) + 5 s.
        assertEquals("01:02:05", TimeUtil.formatDuration(3725));
        assertEquals("00:00:00", TimeUtil.formatDuration(0));
        try {
            // Text that does not match the pattern must throw ParseException rather than yield a
            // default time.
            TimeUtil.parseTime("soon", "m:ss");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void recordPathsFollowStorageAndUser() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putValue(app, "userid", "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", RecordPathUtil.getRawPath("_1a", app));
        // With no storage, the path is empty and startRecord returns the 1001 code instead of
        // recording.
        assertEquals(1001, AudioRecorder.getInstance().startRecord("_1a", app));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The recorder writes where the pages and the sentence list look for own recordings.
        File root = FileHelper.getFilesDir(app);
        // An empty user id maps to the no_userId folder.
        assertEquals(new File(root, "Records/no_userId/_1a.raw").getPath(), RecordPathUtil.getRawPath("_1a", app));
        PrefsUtils.putValue(app, "userid", "u7");
        assertEquals(new File(root, "Records/u7/_1a.wav").getPath(), RecordPathUtil.getWavPath("_1a", app));
        // Asking for a path also creates the user's folder under Records.
        assertTrue(new File(root, "Records/u7").isDirectory());
        // Reset so later tests do not inherit user u7.
        PrefsUtils.putValue(app, "userid", "");
    }

    @Test
    public void fastClickGuardEatsTapsWithinHalfASecond() throws InterruptedException {
        // Waiting past the 500 ms window first makes this check independent of any earlier tap,
        // because the guard keeps its last accepted time across calls.
        Thread.sleep(510);
        assertFalse(FastClickGuard.isFastClick());
        Thread.sleep(300);
        // 300 ms after an accepted tap is still inside the window, so the tap is eaten.
        assertTrue(FastClickGuard.isFastClick());
        // An eaten tap does not extend the window: 600 ms after the last accepted tap passes.
        Thread.sleep(300);
        assertFalse(FastClickGuard.isFastClick());
    }

    @Test
    public void videoFitsTheScreenReadByThePlayer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        SurfaceView surface = new SurfaceView(screen);
        frame.addView(surface, new FrameLayout.LayoutParams(1, 1));
        screen.setContentView(frame);
        // No screen has read the display size yet.
        ScreenMetrics.getInstance().setScreenWidth(0);
        ScreenMetrics.getInstance().setScreenHeight(0);
        VlcPlayer player = new VlcPlayer(screen, surface);
        // A 640x360 video: fitted to a screen width w, its height is w*360/640 = w*9/16, so a
        // 320-pixel-wide screen gives 180.
        player.setSurfaceSize(640, 360, 640, 360, 1, 1);
        // The looper is idled before the layout params are read, so any resize the player posts
        // has run.
        shadowOf(getMainLooper()).idle();
        // A 16:9 video fitted to the width of the portrait screen.
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, surface.getLayoutParams().width);
        assertEquals(dm.widthPixels * 9 / 16, surface.getLayoutParams().height);
    }
}
