package com.torlato.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times for the screens: the clock in seconds or milliseconds, play lengths, message times and
 * box-office days.
 */
public class DateUtil {

	/** The clock in seconds, as the servers count time. */
	public static long getCurrentTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/** The clock in milliseconds. */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** A play position in milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. */
	public static String formatVideoDuration(int millis) {
		return TimeUtils.formatTime(millis);
	}

	/** A message time: the time of day for today, otherwise the date, with the year when it isn't this year. */
	public static String timeWithYearMothDate(Context context, long millis) {
		if (isSameDay(millis, getCurrentTime())) {
			return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
		}
		return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
	}

	/** A day as "yyyy-MM-dd". */
	public static String formatDateToString(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}

	/** The day of the week of a time, e.g. "星期五". */
	public static String formatDateToWeek(long millis) {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(millis));
	}

	public static boolean isSameDay(long millis, long otherMillis) {
		Calendar one = Calendar.getInstance();
		one.setTimeInMillis(millis);
		Calendar other = Calendar.getInstance();
		other.setTimeInMillis(otherMillis);
		return one.get(Calendar.YEAR) == other.get(Calendar.YEAR)
				&& one.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
	}
}
