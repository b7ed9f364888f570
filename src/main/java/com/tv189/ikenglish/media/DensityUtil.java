package com.tv189.ikenglish.media;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the current display.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, e.g. 40 dp at density 1.5 gives 60 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dpToPx(context, dip);
	}
}
