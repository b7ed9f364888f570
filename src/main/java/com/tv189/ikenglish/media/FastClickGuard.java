package com.tv189.ikenglish.media;

/**
 *	Fast Click Guard 
 *	Reports whether a click comes within 500 ms of the last accepted one.
 */
public class FastClickGuard {
	private static long lastClickTime;
	
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();		
		long timeD = time - lastClickTime;
		// Rejected clicks leave lastClickTime unchanged, so a burst cannot extend the window.
		if (0 < timeD && timeD < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
