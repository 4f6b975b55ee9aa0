/*
 * Handles a vehicle-monitoring reply by logging success when the flag is 1. It writes no
 * CallbackRegistry entry, so nothing stored there reflects this reply.
 */
package com.seldetia.gprsapp.e.response;

import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.log.Logger;

public final class MonitorVehicleResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		CommandFrame commandFrame = (CommandFrame)obj;
		/**
		 * 将对象转换为字节
		 */
		List<Byte> list = commandFrame.frame.payload;
		byte[] bytes = new byte[list.size()];
		for(int i=0; i<bytes.length; i+=2){
			bytes[i+1] = list.get(i);
			bytes[i] = list.get(i+1);
		}
		if(commandFrame.frame.flag==1) {
			Logger.debug(MonitorVehicleResponseHandler.class.toString(), "监控车辆回应成功");
		}
	}
}
