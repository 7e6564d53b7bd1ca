/*
 * Stateless static helpers for RSS date text and English month names.
 */
package com.garlavo.android.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/**
	 * Reads an RSS date such as "Sun, 30 Jan 2011 11:00:00 EST". Returns null when the text is
	 * null or not in that form.
	 */
	public static Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			// A new formatter on each call means no SimpleDateFormat is shared between threads.
			// Locale.US lets English day and month names parse whatever the device locale, and
			// trim drops surrounding whitespace first.
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @param month
	 *            0 for January, as Calendar.MONTH gives it
	 */
	public static String getMonthString(int month) {
		// A month outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return MONTHS[month];
	}
}
