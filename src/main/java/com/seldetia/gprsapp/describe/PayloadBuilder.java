/*
 * Builds one comma-separated text description of a vehicle record from two lists: status texts
 * from StatusTextBuilder and state-change texts from StateTextBuilder. The protocol code for the
 * terminal type decides where the status texts go around the state texts. The final trailing comma
 * is cut off. An empty result becomes the literal text "null".
 */
package com.seldetia.gprsapp.describe;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.model.CarDetail;

import java.util.List;

/**
 * 
 * 载荷数据描述
 */
public final class PayloadBuilder {
	public static String buildPayload(String teType, CarDetail entity) {
		String description = "";
		List vec = null;
		List stateVec = null;
		// 0x2B：正常数据包
		if (ProtocolCodeUtil.getProtocolCode(teType).equals("2B")) {
			vec = StatusTextBuilder.describeStatus(MyApplication.getInstance().getApplicationContext(), teType, entity);
			// For code 2B the last three status texts are held back. They are added after the
			// state texts only when exactly four came back, and in reverse order, so status
			// [a,b,c,d] gives "a,<states>,d,c,b".
			for (int i = 0; i < vec.size() - 3; i++) {
				description += (vec.get(i) + ",");
			}
			// 设备所有状态改变描述
			stateVec = StateTextBuilder.describeStates(teType, entity);
			for (int i = 0; i < stateVec.size(); i++) {
				description += (stateVec.get(i) + ",");
			}
			if (vec.size() == 4) {
				description += (vec.get(vec.size() - 1) + ",");
				description += (vec.get(vec.size() - 2) + ",");
				description += (vec.get(vec.size() - 3) + ",");
			}

		}
		// 0x2E：位置应答
		else if (ProtocolCodeUtil.getProtocolCode(teType).equals("2E")) {
			vec = StatusTextBuilder.describeStatus(MyApplication.getInstance().getApplicationContext(), teType, entity);
			// For code 2E only the last status text is held back. It is added after the state
			// texts only when exactly two status texts came back.
			for (int i = 0; i < vec.size() - 1; i++) {
				description += (vec.get(i) + ",");
			}
			// 设备所有状态改变描述
			stateVec = StateTextBuilder.describeStates(teType, entity);
			for (int i = 0; i < stateVec.size(); i++) {
				description += (stateVec.get(i) + ",");
			}
			if (vec.size() == 2) {
				description += (vec.get(vec.size() - 1) + ",");
			}
		}
		// 其他
		else {
			vec = StatusTextBuilder.describeStatus(MyApplication.getInstance().getApplicationContext(), teType, entity);
			for (int i = 0; i < vec.size(); i++) {
				description += (vec.get(i) + ",");
			}
			// 设备所有状态改变描述
			vec = StateTextBuilder.describeStates(teType, entity);
			for (int i = 0; i < vec.size(); i++) {
				description += (vec.get(i) + ",");
			}
		}
		// Removes the single trailing comma, so "a,b," becomes "a,b".
		if (description.length() > 0) {
			description = description.substring(0, description.length() - 1);
		} else {
			description = "null";
		}

		return description;
	}
}
