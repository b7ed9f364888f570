package com.tv189.ikenglish.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tv189.education.user.request.host.HostModel;
import com.tv189.ikenglish.R;

/**
 * Splash screen that prepares the launch sound
 */
public class SplashActivity extends Activity {

	MediaPlayer launchSound;
	// Runs the delayed opening of the main screen; cleared in onDestroy.
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
        HostModel.getAndSaveHost();
		// The sound is created here and released in onDestroy.
		launchSound = MediaPlayer.create(this, R.raw.launch);

		// The rest of the startup runs once the main thread's message queue goes idle, after
		// pending layout work is done.
		Looper.myQueue().addIdleHandler(new SplashIdleHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        launchSound.release();
    }

}
