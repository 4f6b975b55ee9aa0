/*
 * Answers questions about one terminal from the shared CacheManager: whether it reported in the
 * last ten minutes, its speed, its formatted time, its ACC bit and its alarm texts. The device
 * record's time field holds epoch seconds as text, and these methods turn it into milliseconds by
 * appending three zeros.
 */
package com.seldetia.gprsapp.tool;

import android.content.Context;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.describe.AlarmTextBuilder;
import com.seldetia.gprsapp.model.CarDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 车辆缓存信息查询
 * 
 */
public final class RecordQuery {
	/**
	 * Compares the record's own timestamp with now. Time "123" reads as 123000 ms, and the record
	 * counts as recent when it is at most 600000 ms (ten minutes) old. A missing device or time
	 * gives false.
	 */
	public static boolean isRecentByTime(String tid) {
		if (CacheManager.getInstance().getDevices().get(tid) == null) {
			return false;
		}
		if (CacheManager.getInstance().getDevices().get(tid).time == null) { //时间字段为空 忽略
			return false;
		} else {
			long diff = Calendar.getInstance().getTimeInMillis()
					- Long.parseLong(CacheManager.getInstance().getDevices().get(tid).time + "000");
			return (diff <= 10 * 60 * 1000);
		}
	}

	/**
	 * Subtracts the lastHeard value straight from now in milliseconds and uses the same ten-minute
	 * window. An unknown tid gives false.
	 */
	public static boolean isRecentCached(String tid) {
		if (CacheManager.getInstance().getLastHeard().containsKey(tid)) {
			long diff = Calendar.getInstance().getTimeInMillis() - (CacheManager.getInstance().getLastHeard().get(tid));
			return (diff <= 10 * 60 * 1000);
		} else {
			return false;
		}
	}

	/**
	 * Reads the cached device directly, so the tid must already be in the device cache.
	 */
	public static String getSpeed(String tid) {
		return CacheManager.getInstance().getDevices().get(tid).speed;
	}

	public static String getFormattedTime(String tid) {
		return (CacheManager.getInstance().getDevices().get(tid).time == null) ? null
				: TimeFormatter.formatTimestamp(Long.parseLong(CacheManager.getInstance().getDevices().get(tid).time
						+ "000"));
	}

	/**
	 * carState is parsed as a decimal integer, and bit 0x80 is the ACC flag: "128" gives true and
	 * "127" gives false. A null carState gives false.
	 */
	public static boolean isAccOn(String tid) {
		if (CacheManager.getInstance().getDevices().get(tid).carState == null) {
			return false;
		}
		int status = Integer.parseInt(CacheManager.getInstance().getDevices().get(tid).carState);
		return ((status & 0x80) > 0);
	}

	/**
	 * Returns an empty list when the device or its alarm state is missing, and otherwise the list
	 * built by AlarmTextBuilder.
	 */
	public static List getAlarmTexts(Context context, String tid) {
		List list = new ArrayList();
		if (CacheManager.getInstance().getDevices().get(tid) == null) {
			return list;
		}
		if (CacheManager.getInstance().getDevices().get(tid).alarmState == null) {
			return list;
		}
		list = AlarmTextBuilder.describeAlarms(context, CacheManager.getInstance().getDevices().get(tid));
		return list;
	}
}
