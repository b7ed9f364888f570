/*
 * Exercises WordPlayerActivity for book 1001: the units arrive from the server, the first unit's
 * coursewares become tabs and pager pages, and a popup switches units. Connectivity is driven
 * through the shadow ConnectivityManager together with a sticky CONNECTIVITY_ACTION broadcast. The
 * activity therefore sees the current state whenever its receiver registers. The last test checks
 * that the full-screen MediaPlayerActivity creates exactly one media player and starts it.
 */
package com.tv189.ikenglish.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.player.AudioPlayerFragment;
import com.tv189.ikenglish.player.PlaybackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordPlayerTest {
    private ShadowConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        StandInApp.start();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = shadowOf(manager);
        // Kept so the offline test can put the same network back after setting it to null.
        network = manager.getActiveNetworkInfo();
    }

    /** What the system sends on every change; sticky, so a receiver registered later gets the last one. */
    private void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private WordPlayerActivity openBook() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordPlayerActivity.class)
                .putExtra("1", "1001").putExtra("2", "Oxford English 1A");
        // setup runs the activity through resume, so its receiver has already had the sticky
        // broadcast; loading then continues on other threads.
        return Robolectric.buildActivity(WordPlayerActivity.class, intent).setup().get();
    }

    private static String tab(WordPlayerActivity word, int i) {
        return word.tabLayout.getTabAt(i).getText().toString();
    }

    @Test
    public void firstUnitsCoursewaresBecomeTabs() {
        connectivityChanged();
        WordPlayerActivity word = openBook();
        // pagerAdapter is set once the units and coursewares are in, so it marks the end of
        // loading.
        Await.until(() -> word.pagerAdapter != null);
        assertEquals("Oxford English 1A", ((TextView) word.findViewById(R.id.tv_back)).getText().toString());
        // The unit name and its description are joined by two tab characters.
        assertEquals("Unit 1 Hello\t\tGreetings", word.titleView.getText().toString());
        assertEquals(2, word.tabLayout.getTabCount());
        assertEquals("Look and say", tab(word, 0));
        assertEquals("Read a story", tab(word, 1));
        assertEquals(2, word.viewPager.getAdapter().getCount());
        // The fragments follow courseware order: the first, a video, gets AudioPlayerFragment, and
        // the second gets PlaybackFragment.
        assertTrue(word.fragments.get(0) instanceof AudioPlayerFragment);
        assertTrue(word.fragments.get(1) instanceof PlaybackFragment);
    }

    @Test
    public void unitsSwitchThroughThePopup() {
        connectivityChanged();
        WordPlayerActivity word = openBook();
        Await.until(() -> word.pagerAdapter != null);

        word.findViewById(R.id.arrow_down_re).performClick();
        assertTrue(word.popupWindow.isShowing());
        ListView list = (ListView) word.popupWindow.getContentView().findViewById(R.id.listview);
        // Book 1001 has two units.
        assertEquals(2, list.getAdapter().getCount());

        // Picking the second unit retitles the screen at once and closes the popup, but its
        // coursewares load again, so the tab count is awaited.
        shadowOf(list).performItemClick(1);
        assertEquals("Unit 2 My family\t\tFamily words", word.titleView.getText().toString());
        assertFalse(word.popupWindow.isShowing());
        Await.until(() -> word.viewPager.getAdapter().getCount() == 1);
        assertEquals(1, word.tabLayout.getTabCount());
        assertEquals("Say and act", tab(word, 0));
    }

    @Test
    public void offlineShowsTheDialogAndReconnectingLoadsTheUnits() {
        // A null active network reads as offline; the broadcast that follows makes the sticky
        // intent reflect that before the activity registers.
        connectivity.setActiveNetworkInfo(null);
        connectivityChanged();
        WordPlayerActivity word = openBook();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(word.getString(R.string.network_disconnection), shadowOf(dialog).getMessage().toString());
        // Nothing was loaded while offline, so units is still null.
        assertNull(word.units);
        // The unit popup, opened and closed before the units arrive, lists them once they have come.
        word.findViewById(R.id.arrow_down_re).performClick();
        word.findViewById(R.id.arrow_down_re).performClick();

        // Restoring the saved network and broadcasting again is what lets the units load.
        connectivity.setActiveNetworkInfo(network);
        connectivityChanged();
        Await.until(() -> word.pagerAdapter != null);
        // The disconnection dialog closes once the network is back.
        assertFalse(dialog.isShowing());
        assertEquals(2, word.units.size());
        word.findViewById(R.id.arrow_down_re).performClick();
        assertEquals(2, ((ListView) word.popupWindow.getContentView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void fullScreenVideoIsSetUpOnce() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener sees every player the activity creates, so the list size counts them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // A call in a state the real player refuses fails the test.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                .putExtra(MediaPlayerActivity.EXTRA_VIDEO_URL, StandInServer.RES_HOST + "video/u1_v.avi");
        Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        // Runs the posted preparation and start; with the zero preparation delay from StandInApp
        // the player reaches STARTED here.
        shadowOf(getMainLooper()).idle();
        // Exactly one player: preparing the same video a second time would make the size 2.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
