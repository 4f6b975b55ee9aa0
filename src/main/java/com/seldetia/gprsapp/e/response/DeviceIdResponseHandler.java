/*
 * Decodes a device-id reply with the same byte swap and table parse as the other handlers. A
 * two-table reply whose first table has a second row goes to GroupDeviceParser as column names
 * plus data rows. The result stored in CallbackRegistry is a byte rather than a boolean: 1 or 2
 * copied from the flag, and 0 for any other flag.
 */
package com.seldetia.gprsapp.e.response;

import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.parse.GroupDeviceParser;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class DeviceIdResponseHandler implements ResponseHandler {

	@Override
	public final void handle(final Object obj) {
		CommandFrame commandFrame = (CommandFrame)obj;
		/**
		 * 先取flag域，获知是成功还是失败
		 */
		byte[] requestId = commandFrame.frame.dataBytes;
		//转换字节数组
		List<Byte> list = commandFrame.frame.payload;
		byte[] bytes = new byte[list.size()];
		for(int i=0; i<bytes.length; i+=2){
			bytes[i+1] = list.get(i);
			bytes[i] = list.get(i+1);
		}
		Header header = PacketParser.parse(bytes);
		int tablesLength = header.labels.size();
		if(tablesLength > 1) {
			Table table1 = header.labels.get(0);
			Table table2 = header.labels.get(1);
			/**
			 * 给签派处理解析的表值参数2个参数
			 */
			if(table1.rows.size() > 1) {
				List<String> paramOrder = table1.rows.get(1).values;
				List<Row> paramRows = table2.rows;
				GroupDeviceParser.groupDevices(paramOrder, paramRows);
			}
			table1.dump();
			table2.dump();
		}
		/**
		 * 将结果保存起来
		 */
		if(commandFrame.frame.flag==1) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), (byte)1);
			Logger.debug(this.getClass().toString(), "查询账户设备ID回应成功");
		}else if(commandFrame.frame.flag==2) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), (byte)2);
		}else{
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), (byte)0);
		}
	}
}
