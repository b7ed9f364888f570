/*
 * Caches the default display's height, width and density in one shared instance; init has to run
 * before the getters, which otherwise return 0.
 */
package com.tv189.ikenglish.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {

	private static ScreenMetrics instance;
	private Context context;
	private int screenHeight;
	private int screenWidth;
	private int densityDpi;

	private ScreenMetrics() {
		
	}

	public static synchronized ScreenMetrics getInstance() {
		if (instance == null) {
			instance = new ScreenMetrics();
		}
		return instance;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void init(Context context) {
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Goes through getInstance, which is this same object because the constructor is private,
		// so the values land in the shared instance.
		getInstance().setScreenHeight(dm.heightPixels);
		getInstance().setScreenWidth(dm.widthPixels);
		getInstance().setDensityDpi(dm.densityDpi);
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}
}
