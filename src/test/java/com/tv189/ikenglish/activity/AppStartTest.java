/*
 * Drives a cold start end to end under Robolectric. The launch intent from the package manager
 * builds the splash, and Await.until spins the main looper until the host preferences are written.
 * Then 2.5 s of looper time lets the splash hand over to MainActivity, which is built from the
 * very intent the splash started. The second test takes the other branch and destroys the splash
 * before its delay runs out. Server answers arrive on other threads, so the waits use Await rather
 * than a single idle.
 */
package com.tv189.ikenglish.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the launcher starts it: the stand-in server, the manifest's launcher activity, the
 * splash, then the main screen with the books the server sent (printed). README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheSplashThenTheServersBooks() {
        StandInServer.start();
        // Every media source reports 300 ms with no preparation delay, so the splash's launch
        // sound prepares and starts at once and isPlaying already holds right after setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves the manifest marks the splash as the launcher, not just that the class can be
        // built.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        SharedPreferences hosts = app.getSharedPreferences("url_host", Context.MODE_PRIVATE);
        // The hosts are fetched off the main thread, so polling the preferences is the only sign
        // that the save has finished.
        Await.until(() -> hosts.contains("api_host"));
        assertEquals(StandInServer.API_HOST, hosts.getString("api_host", null));
        assertEquals(StandInServer.RES_HOST, hosts.getString("res_host", null));
        assertTrue(splash.launchSound.isPlaying());

        // Looper time only: 2500 ms of queued delays run without waiting in real time, which fires
        // the splash's delayed start of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = main.bookMenuList;
        // The adapter is set once the book list comes back; the extra 100 ms lets the grid lay out
        // its children so that getChildCount is not zero.
        Await.until(() -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        }
        System.out.println("Books on the main screen: " + names);
        assertEquals(Arrays.asList("Oxford English 1A", "Oxford English 1B", "Oxford English 2A"), names);
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        StandInApp.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of looper time, under the splash delay, so its pending start has not fired
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back before the 2.5 s are up
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Null means the destroyed splash never started another activity, even after the full
        // delay would have run.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
