package com.tv189.ikenglish.activity;

import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Set-up of the app's screen tests: the stand-in server, the hosts from its config.php, no stored login. */
final class StandInApp {
    private StandInApp() {
    }

    static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // PrefsUtils keeps the first test's preferences for the whole run, so a login left by another test shows here
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", "");
        // ApiUrls fixes its URLs on first use: the hosts must be in place before any screen builds a request
        Await.hosts();
    }
}
