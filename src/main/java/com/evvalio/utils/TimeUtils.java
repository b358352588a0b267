package com.evvalio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The device's clock, as the lock-screen task rules read it.
 */
public class TimeUtils {

	/** Today as "yyyy-MM-dd". */
	public static String getDateForCurrent() {
		return getDateForCurrent("yyyy-MM-dd");
	}

	public static String getDateForCurrent(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	public static int getCurrHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrSec() {
		return Calendar.getInstance().get(Calendar.SECOND);
	}

	/** The seconds since the hour began, 0 to 3599. */
	public static int getCurrTotalSec() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
	}

	/** Whether sec is even. */
	public static boolean isCurrSecParity(int sec) {
		return sec % 2 == 0;
	}

	/** Whether the time of day is later than hour:minute. */
	public static boolean checkCurrTimeIsGreaterThanScheduledTime(int hour, int minute) {
		return secondOfDay() > (hour * 60 + minute) * 60;
	}

	/** Whether the time of day is earlier than hour:minute. */
	public static boolean checkCurrTimeIsLessThanScheduledTime(int hour, int minute) {
		return secondOfDay() < (hour * 60 + minute) * 60;
	}

	/**
	 * Whether two dates written as year, month and day joined by separator (zero padding or not) are
	 * different days. A date that can't be read counts as changed.
	 */
	public static boolean judgeIfDateChange(String oldDate, String newDate, String separator) {
		try {
			String[] before = oldDate.trim().split(separator);
			String[] now = newDate.trim().split(separator);
			for (int i = 0; i < 3; i++) {
				if (Integer.parseInt(before[i].trim()) != Integer.parseInt(now[i].trim())) {
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}

	private static int secondOfDay() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
	}
}
