/*
 * Converts between text and time values: parsing a date string to epoch milliseconds and
 * formatting a count of seconds as HH:MM:SS.
 */
package com.tv189.ikenglish.media;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtil {
	public static long parseTime(String time, String dateFormat)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		return df.parse(time).getTime();
	}
	
	public static String formatDuration(int duration){
		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		// For 3725 seconds this gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05".
		int seconds = duration % 3600 % 60;
		return appendZero(hours) + ":"  + appendZero(minutes) + ":" + appendZero(seconds);
	}
	
	private static String appendZero(int time) {
		String result = "";
		// Hours of 100 or more print in full, and negative values get no padding.
		if (time == 0) {
			result = "00";
		} else if (time > 0 && time < 10) {
			result = "0" + time;
		} else {
			result = "" + time;
		}
		return result;
	}
}
