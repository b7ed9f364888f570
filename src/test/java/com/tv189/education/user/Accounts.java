package com.tv189.education.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: host config as the splash screen loads it, users on the stand-in server. */
final class Accounts {
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private Accounts() {
    }

    /** Fresh preferences cache, then the host config fetched as SplashActivity does. */
    static void setUp() throws Exception {
        Field prefs = PrefsUtils.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Await.hosts();
    }

    static String newPhone() {
        return "138" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a user straight on the stand-in server (sendMsg, code, register step 03); returns the phone. */
    static String newUser(String password) throws Exception {
        String phone = newPhone();
        get("/user/sendMsg.json?type=register&phone=" + phone);
        get("/user/register.json?accountNo=" + phone + "&regType=03&platformType=01&password=" + password
                + "&code=" + StandInServer.lastSmsCode(phone));
        return phone;
    }

    /** Logs in through the server and stores the session as LoginCallback does. */
    static String logIn(String phone, String password) throws Exception {
        String body = get("/user/login.json?accountNo=" + phone + "&password=" + password);
        String token = body.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
        String userId = body.replaceAll(".*\"userId\":\"([^\"]*)\".*", "$1");
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.putValue(app, "token", token);
        PrefsUtils.putValue(app, "phone", phone);
        PrefsUtils.putValue(app, "is_third_login", false);
        PrefsUtils.putValue(app, "userid", userId);
        return token;
    }

    static String get(String path) throws Exception {
        InputStream in = new URL("http://api.example" + path).openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    /**
     * Opens the book screen as the app does after the splash, answers its version offer with
     * "later", waits for the login state and taps the account icon, which leads to type.
     */
    static <T extends Activity> T openFromMain(Class<T> type) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Field loggedIn = MainActivity.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        if (!pref("token").isEmpty()) {
            Await.until(() -> {
                try {
                    return loggedIn.getBoolean(main);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the storage permission request the book screen makes at start
        }
        click(main, com.tv189.ikenglish.R.id.iv_right);
        return next(main, type);
    }

    /** Builds the activity the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished child's result back to the parent that started it for a result. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Lets animations and layout run (the alert dialogs animate in and out). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the alert dialog button (or list item) showing this text, then lets the dialog close. */
    static void clickAlert(Activity a, String text) {
        settle();
        TextView button = find(a.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no alert button " + text);
        }
        if (button.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) button.getParent();
            list.performItemClick(button, list.getPositionForView(button), 0);
        } else {
            button.performClick();
        }
        settle();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.tvAlert && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        Await.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static String pref(String key) {
        return PrefsUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }
}
