package com.torlato.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock, and times written for people: play positions as "mm:ss" or "HH:mm:ss", dates after a
 * pattern.
 */
public class TimeUtils {

	/** The pattern for a date and time, e.g. "2016-05-01 20:30:00". */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static long now() {
		return System.currentTimeMillis();
	}

	/** A play position or length in milliseconds, e.g. 65000 as "01:05" and 3725000 as "01:02:05". */
	public static String formatTime(long millis) {
		long seconds = Math.max(millis, 0) / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Whether a time in milliseconds lies more than a week back. */
	public static boolean isOutdated(long millis) {
		return millis < now() - 7L * 24 * 3600 * 1000;
	}

	/** A film's length in seconds as whole minutes, e.g. 6300 as "105分钟". */
	public static String formatDuration(int seconds) {
		return seconds / 60 + "分钟";
	}

	/** A time in milliseconds after a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm". */
	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
