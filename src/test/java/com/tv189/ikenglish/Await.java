package com.tv189.ikenglish;

import android.content.Context;
import android.os.Looper;

import com.tv189.education.user.request.host.HostModel;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: Volley and the SDK answer from their own threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in server, then the hosts from its config.php as the splash loads them: URLs are fixed on first use. */
    public static void hosts() {
        StandInServer.start();
        HostModel.getAndSaveHost();
        until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("url_host", Context.MODE_PRIVATE)
                .contains("api_host"));
    }
}
