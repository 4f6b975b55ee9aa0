/*
 * Builds the localized location-status lines for a device, mixing bits of the parsed teState with
 * raw readings from CarDetail. The protocol family from ProtocolCodeUtil picks which lines appear.
 * Every known family starts with the GPS valid or invalid line from bit 0x80, and the further
 * lines vary by family. Unknown families, or a null vehicle or teState, give an empty list.
 */
package com.seldetia.gprsapp.describe;

import android.content.Context;

import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

// 定位状态
public final class StatusTextBuilder 
{
	public static List describeStatus(Context context, String code, CarDetail vehicle) {
		List strList = new ArrayList();
		if(vehicle!=null&&vehicle.teState!=null){
			// teState and code must be decimal strings, or parseInt throws.
			int result = Integer.parseInt(vehicle.teState);
			if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2B")){
			//定位状态
			if ((0x80 & result) > 0) {
				strList.add(context.getString(R.string.gps_invalid));
			} else {
				strList.add(context.getString(R.string.gps_valid));
			}
			// Temperature and mileage are only added when present; fuel prints "null" when missing.
			if(vehicle.temperature!=null){
			strList.add(context.getString(R.string.tempature)+vehicle.temperature+context.getString(R.string.temp_unit));
			}
			if(vehicle.mileage!=null){
				// Mileage is divided by 1000 before printing, so "12345" becomes 12.345; a
				// non-numeric value makes parseFloat throw.
				float mileageFloat = Float.parseFloat(vehicle.mileage);
				mileageFloat = mileageFloat/1000;
				strList.add(context.getString(R.string.mileage)+mileageFloat+context.getString(R.string.mileage_unit));
			}
			strList.add(context.getString(R.string.fuel)+vehicle.fuel+context.getString(R.string.fuel_unit));
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2D")){
				// In this branch, battery level is bits 16 to 23 of teState, so 0x00500000 prints
				// 80. Mode is the top byte, and the unsigned shift keeps it between 0 and 255 even
				// when teState is negative.
				if ((0x80 & result) > 0) {
					strList.add(context.getString(R.string.gps_invalid));
				} else {
					strList.add(context.getString(R.string.gps_valid));
				}
				
				// 电池电量
				strList.add(context.getString(R.string.battery_level)+ (new StringBuilder(String.valueOf(( 0xff0000 & result) >> 16)).toString()) + context.getString(R.string.battery_unit));
				// 设备模式
				strList.add(context.getString(R.string.current_mode)+ (new StringBuilder(String.valueOf(( 0xFF000000 & result) >>> 24)).toString()));
				// Signal values are appended as stored, so a null one prints "null".
				strList.add(context.getString(R.string.gps_signal)+vehicle.gpsSignal);
				strList.add(context.getString(R.string.gsm_signal)+vehicle.gsmSignal);
				if(( 0x20 & result) >0){
					strList.add(context.getString(R.string.roaming));
				}
				if(( 0x10 & result) >0){
					// Bit 0x10 reuses the string that AlarmTextBuilder uses for alarm bit 0x8000.
					strList.add(context.getString(R.string.low_battery_alarm));
				}
				if(( 0x8000 & result) >0){
					strList.add(context.getString(R.string.inner_battery));
				}
				if(( 0x4000 & result) >0){
					strList.add(context.getString(R.string.exterior_power));
				}
				// For 2D, temperature follows the flag lines, whereas 2B lists it right after GPS
				// validity.
				if(vehicle.temperature!=null){
					strList.add(context.getString(R.string.tempature)+vehicle.temperature+context.getString(R.string.temp_unit));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2E")){
				if ((0x80 & result) > 0) {
					strList.add(context.getString(R.string.gps_invalid));
				} else {
					strList.add(context.getString(R.string.gps_valid));
				}
				// Protocols 2E and 32 show mileage but no temperature or fuel.
				if(vehicle.mileage!=null){
					float mileageFloat = Float.parseFloat(vehicle.mileage);
					mileageFloat = mileageFloat/1000;
					strList.add(context.getString(R.string.mileage)+mileageFloat+context.getString(R.string.mileage_unit));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2F")){
				//定位状态
				if ((0x80 & result) > 0) {
					strList.add(context.getString(R.string.gps_invalid));
				} else {
					strList.add(context.getString(R.string.gps_valid));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("32")){
				if ((0x80 & result) > 0) {
					strList.add(context.getString(R.string.gps_invalid));
				} else {
					strList.add(context.getString(R.string.gps_valid));
				}
				if(vehicle.mileage!=null){
					float mileageFloat = Float.parseFloat(vehicle.mileage);
					mileageFloat = mileageFloat/1000;
					strList.add(context.getString(R.string.mileage)+mileageFloat+context.getString(R.string.mileage_unit));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("35")){
				if ((0x80 & result) > 0) {
					strList.add(context.getString(R.string.gps_invalid));
				} else {
					strList.add(context.getString(R.string.gps_valid));
				}
				// Protocol 35 shows both signals without the battery, mode or flag lines of 2D.
				strList.add(context.getString(R.string.gps_signal)+vehicle.gpsSignal);
				strList.add(context.getString(R.string.gsm_signal)+vehicle.gsmSignal);
			}
		}
		return strList;
	}
}
