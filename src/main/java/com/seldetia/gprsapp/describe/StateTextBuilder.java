/*
 * Describes a device's state bits as localized strings, choosing which bits matter by the protocol
 * family that ProtocolCodeUtil derives from code. Strings come from the application context held
 * by the MyApplication singleton, not from a passed Context. Each branch tests bits of the parsed
 * carState. Some bits report both outcomes, such as engine on or off. Others add an entry only
 * when the bit is set.
 */
package com.seldetia.gprsapp.describe;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

// 设备状态
public final class StateTextBuilder 
{
	public static List describeStates(String code, CarDetail vehicle) {
		List strList = new ArrayList();
		// A null vehicle or carState, or a protocol code that matches none of the branches, gives
		// an empty list.
		if (vehicle != null&&vehicle.carState!=null) {
			int result = Integer.parseInt(vehicle.carState);
			// getProtocolCode is recomputed for each branch and parses code with parseInt, so code
			// must be a decimal string. It returns either two hex digits or an empty string, so
			// endsWith here acts as an exact match.
			if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2B")){
				//设备状态
				if ((0x80 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_on));
				} else {
					// A clear bit still adds an entry, so protocol 2B always yields exactly three
					// lines.
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_off));
				}
				if ((0x20 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_open));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_close));
				}
				// Example: carState "160" is 0xA0, so under 2B the engine on and door open entries
				// come before this bit's empty car entry.
				if ((0x400 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.heavy_car));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.empty_car));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2D")){
				// Protocol 2D reads only bit 0x8, reported as the shake or static state.
				if ((0x8 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.shake_state));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.static_state));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2E")){
				if ((0x80 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_on));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_off));
				}
				if ((0x20 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_open));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_close));
				}
				// Arm (0x1000) and disarm (0x1) are tested independently, so both, one or neither
				// may be listed.
				if((0x1000&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.arm_state));
				}
				if((0x1&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.disarm_state));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("2F")){
				//设备状态
				if ((0x80 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_on));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_off));
				}
				if ((0x20 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_open));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.door_close));
				}
				//设备报警管状态
				if((0x1000&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.arm_state));
				}
				if((0x1&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.disarm_state));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("32")){
				//设备状态
				if ((0x80 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_on));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_off));
				}
			}else if(ProtocolCodeUtil.getProtocolCode(code).endsWith("35")){
				//设备状态
				if ((0x80 & result) > 0) {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_on));
				} else {
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.engine_off));
				}
				//设备报警管状态
				if((0x1000&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.arm_state));
				}
				if((0x1&result) > 0){
					strList.add(MyApplication.getInstance().getApplicationContext().getString(R.string.disarm_state));
				}
			}
		}
		return strList;
	}
}
