/*
 * Formats and parses dates in the service's pattern. A new SimpleDateFormat is built on each call,
 * so calls on different threads never share a formatter.
 */
package com.talnolin.nurse.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts as the exam service writes them: "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getDateString(long time) {
		// Uses the device's default time zone and locale.
		return getDateString(new Date(time), PATTERN);
	}

	public static String getDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date stringToTimestamp(String str) {
		try {
			return new SimpleDateFormat(PATTERN).parse(str);
		} catch (ParseException e) {
			// Text that does not match the pattern becomes an unchecked IllegalArgumentException
			// that carries the text.
			throw new IllegalArgumentException(str, e);
		}
	}
}
