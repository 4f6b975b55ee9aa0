/*
 * Turns a vehicle's alarm bit field into a list of localized alarm names. The decimal alarmState
 * string is parsed to an int, fifteen masks are tested in turn, and one string resource is added
 * for each set bit, so several alarms can be reported at once.
 */
package com.seldetia.gprsapp.describe;

import android.content.Context;

import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

public final class AlarmTextBuilder 
{
	public static List describeAlarms(Context context, CarDetail vehicle) {
		List strList = new ArrayList();
		// The vehicle itself must not be null; a null alarmState yields an empty list.
		if(vehicle.alarmState!=null){
			// A non-numeric value makes parseInt throw. Example: "136" is 0x88, so only the SOS
			// and circuit cutoff entries are added.
			int result = Integer.parseInt(vehicle.alarmState);
			if ((0x80 & result) > 0) {
				strList.add(context.getString(R.string.sos_alarm));
			}
			if ((0x40 & result) > 0) {
				strList.add(context.getString(R.string.over_speed_alarm));
			}
			if ((0x08 & result) > 0) {
				strList.add(context.getString(R.string.circuit_cutoff_alarm));
			}
			// Entries appear in the order of these checks, not in bit order.
			if ((0x8000 & result) > 0) {
				strList.add(context.getString(R.string.low_battery_alarm));
			}
			if ((0x800 & result) > 0) {
				strList.add(context.getString(R.string.original_car_speaker_alert));
			}
			if ((0x400 & result) > 0) {
				strList.add(context.getString(R.string.fatigue_driving_alert));
			}
			if ((0x200 & result) > 0) {
				strList.add(context.getString(R.string.idle_alert));
			}
			if ((0x100 & result) > 0) {
				strList.add(context.getString(R.string.towing_alert));
			}
			if ((0x800000 & result) > 0) {
				strList.add(context.getString(R.string.time_range_alert));
			}
			if ((0x400000 & result) > 0) {
				strList.add(context.getString(R.string.temperature_hight_alert));
			}
			if ((0x200000 & result) > 0) {
				strList.add(context.getString(R.string.temperature_low_alert));
			}
			if ((0x100000 & result) > 0) {
				strList.add(context.getString(R.string.steal_fuel_alert));
			}
			if ((0x80000 & result) > 0) {
				strList.add(context.getString(R.string.illegal_engine_start_alarm));
			}
			if ((0x40000 & result) > 0) {
				strList.add(context.getString(R.string.door_open_alarm));
			}
			if ((0x20000 & result) > 0) {
				strList.add(context.getString(R.string.shake_alarm));
			}
		}
		return strList;
	}
}
