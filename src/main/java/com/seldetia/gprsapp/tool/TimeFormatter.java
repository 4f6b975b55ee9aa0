/*
 * Formats an epoch time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time
 * zone.
 */
package com.seldetia.gprsapp.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 格式化时间
 * 
 */
public final class TimeFormatter {

	public static String formatTimestamp(long time) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		formatter.setTimeZone(calendar.getTimeZone());
		return formatter.format(time);
	}
}
