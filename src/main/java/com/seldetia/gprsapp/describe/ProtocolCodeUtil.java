/*
 * Maps a decimal protocol number to its leading hex byte: "11008" is hex 2B00, giving "2B";
 * anything other than four hex digits gives "".
 */
package com.seldetia.gprsapp.describe;

public final class ProtocolCodeUtil {

	/**
	 * @param value 解析设备状态protocol
	 */
	public static String getProtocolCode(String value){
		String protocolStr = null;
		int protocolCodeDes = Integer.parseInt(value);
		protocolStr = Integer.toHexString(
				protocolCodeDes).toUpperCase();
		
		if(protocolStr.length()==4) {
			protocolStr = protocolStr.substring(0, 2);
		} else {
			protocolStr = "";
		}
		return protocolStr;
	}

}
