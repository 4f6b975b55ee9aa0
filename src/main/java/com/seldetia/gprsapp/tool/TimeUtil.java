/*
 * Builds "start,end" strings of epoch seconds for use as query time ranges. The range either
 * counts back a number of hours from now or comes from two local date-time texts.
 */
package com.seldetia.gprsapp.tool;

import com.seldetia.gprsapp.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class TimeUtil {
	/**
	 * 根据偏移量获取时间范围
	 * 
	 * @param offset
	 *            偏移量 表示访问之前几小时内的数据
	 * @return String 开始时间和结束时间(秒)，用逗号分隔
	 */
	public static String getRecentTimeRange(int offset) {

		// 获取当前的时间,用时间戳表示的秒
		SimpleTimeZone tk = new SimpleTimeZone(0, "GMT");
		// The GMT zone does not change the epoch value read from the calendar. With offset 2 the
		// range runs from now-7200 to now.
		Calendar now = Calendar.getInstance(tk); // 格林威治时间(GMT)
		long currentTime = now.getTimeInMillis() / 1000;

		// 向前推offset小时
		long startTime = currentTime - offset * 3600;

		// 用,分隔开
		String range = "";

		range += startTime;
		range += ",";
		range += currentTime;

		Logger.debug(TimeUtil.class.getName(), "时间范围＝" + startTime + "," + currentTime);
		return range;

	}

	/**
	 * Both texts must match "yyyy-MM-dd HH:mm" in the default time zone. If start fails to parse,
	 * the result is empty. If only stop fails, the result is the start seconds followed by a
	 * comma.
	 */
	public static String toEpochRange(String start, String stop) {
		String range = "";

		String pattern = "yyyy-MM-dd HH:mm";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Calendar temp = Calendar.getInstance();
		formatter.setTimeZone(temp.getTimeZone());

		try {
			long epochStart = (formatter.parse(start)).getTime() / 1000;
			range += epochStart;
			range += ",";
			long epochStop = (formatter.parse(stop)).getTime() / 1000;
			range += epochStop;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return range;
	}

}
