package com.evvalio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between dates and the text forms the app stores.
 */
public class CtrDateUtils {

	/** The whole days from the day of start to the day of end. */
	public static int getGapCount(Date start, Date end) {
		return (int) Math.round((dayStart(end) - dayStart(start)) / (24d * 60 * 60 * 1000));
	}

	/** A date written "yyyy-MM-dd". */
	public static Date ConverStringToDate(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
	}

	/** A time in ms as "yyyy-MM-dd HH:mm:ss". */
	public static String ConverLongToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	private static long dayStart(Date date) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.setTime(date);
		day.set(java.util.Calendar.HOUR_OF_DAY, 0);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
