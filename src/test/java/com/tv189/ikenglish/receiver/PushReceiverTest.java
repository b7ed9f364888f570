/*
 * Robolectric tests of the push broadcast receiver. Push broadcasts carrying the app's package as
 * category are sent to the application. The main looper is idled to deliver them, and the
 * started-activity queue shows what the receiver did. Only an opened notification starts
 * MainActivity, as a new task that clears the activities above it, with the title extra passed on.
 */
package com.tv189.ikenglish.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tv189.ikenglish.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private static Intent push(String action) {
        // The title and message extras let the test check that the receiver copies them into the
        // intent it starts.
        return new Intent(action).addCategory("com.tv189.ikenglish")
                .putExtra(JPushInterface.EXTRA_TITLE, "New lesson").putExtra(JPushInterface.EXTRA_MESSAGE, "Unit 3 is out");
    }

    @Test
    public void openedNotificationStartsTheMainScreenOtherPushesOnlyLog() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED));
        shadowOf(Looper.getMainLooper()).idle();
        // Received notifications and messages start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because a receiver starts the activity from a context that is not an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("New lesson", started.getStringExtra(JPushInterface.EXTRA_TITLE));
    }

    @Test
    public void openedNotificationWithoutExtrasStartsTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Without title or message extras, the receiver must still start MainActivity rather than
        // fail on the missing values.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.tv189.ikenglish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
