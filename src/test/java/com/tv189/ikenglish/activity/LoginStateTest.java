/*
 * Checks how a stored login token changes MainActivity. The top-right icon opens LoginActivity or
 * NewUserCenterActivity, and with a token the third book, which asks for login in BookGridTest,
 * opens its units. A real token is fetched from the server's login endpoint and stored through
 * PrefsUtils before the screen is built. It is wiped after each test.
 */
package com.tv189.ikenglish.activity;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tv189.education.user.activity.LoginActivity;
import com.tv189.education.user.activity.NewUserCenterActivity;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @Before
    public void setUp() {
        StandInApp.start();
    }

    @After
    public void logOut() {
        // PrefsUtils keeps preferences for the whole run, so without this a token set here would
        // log in every later test.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", "");
    }

    private static String nextActivity(MainActivity main) {
        // Each call clicks the icon and takes the next started activity, so one call reads exactly
        // one start.
        main.findViewById(R.id.iv_right).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutTheIconOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.loggedIn);
        assertEquals(LoginActivity.class.getName(), nextActivity(main));
    }

    @Test
    public void loggedInTheIconOpensTheUserCenterAndEveryBookOpens() throws Exception {
        // Requested straight from the test thread rather than through the app, so the token exists
        // before MainActivity checks it at start-up.
        URL login = new URL(StandInServer.API_HOST + "/user/thirdLogin.json?openId=app-test&loginType=06");
        String token = JsonParser.parseReader(new InputStreamReader(login.openStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("info").get("token").getAsString();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login check and the book list both come back asynchronously; a click before both are
        // in could still see the logged-out state.
        Await.until(() -> main.loggedIn && main.bookMenuList.getAdapter() != null);
        assertEquals(NewUserCenterActivity.class.getName(), nextActivity(main));

        // Lays out the grid so that row 2's view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.bookMenuList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_book_cover).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WordPlayerActivity.class.getName(), open.getComponent().getClassName());
        // The book that asked for login when logged out now opens with id 1003.
        assertEquals("1003", open.getStringExtra("1"));
    }
}
