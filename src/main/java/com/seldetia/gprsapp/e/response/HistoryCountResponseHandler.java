/*
 * Reads a tracker's total count of history records from a two-table reply and stores it through
 * TrackPoints.setIndex. It then records the flag's success as a boolean in CallbackRegistry under
 * the request id. A one-table reply is only dumped and leaves the stored count unchanged.
 */
package com.seldetia.gprsapp.e.response;

import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class HistoryCountResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		CommandFrame commandFrame = (CommandFrame)obj;
		/**
		 * 处理报文数据,将对象转换为字节并解析
		 */
		byte[] requestId = commandFrame.frame.dataBytes;
		//转换字节数组
		List<Byte> list = commandFrame.frame.payload;
		byte[] bytes = new byte[list.size()];
		for(int i=0; i<bytes.length; i+=2){
			bytes[i+1] = list.get(i);
			bytes[i] = list.get(i+1);
		}
		/**
		 * 返回解析数据
		 */
		Header header = PacketParser.parse(bytes);
		int tablesLength = header.labels.size();
		if(tablesLength > 1) {
			Table table1 = header.labels.get(0);
			Table table2 = header.labels.get(1);
			/**
			 * 给签派处理解析的表值参数2个参数
			 */
			List<String> paramOrder = table1.rows.get(1).values;
			List<Row> paramRows = table2.rows;
			//id在前还是在后
			if(paramOrder.get(0).indexOf("strTEID")>=0 && paramOrder.get(1).indexOf("nCount")>=0) {
				TrackPoints.getInstance().setIndex(Integer.parseInt(paramRows.get(0).values.get(1)));
			}else if(paramOrder.get(1).indexOf("strTEID")>=0 && paramOrder.get(0).indexOf("nCount")>=0) {
				TrackPoints.getInstance().setIndex(Integer.parseInt(paramRows.get(0).values.get(0)));
			}
			table1.dump();
			table2.dump();
			Logger.debug(this.getClass().toString(), "2个表"); 
		}else if(tablesLength > 0) {
			Table table1 = header.labels.get(0);
			table1.dump();
			Logger.debug(this.getClass().toString(), "1个表"); 
		}
		/**
		 * 将结果保存起来
		 */
		if(commandFrame.frame.flag==1) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), true);
			Logger.debug(this.getClass().toString(), "查询历史记录总数回应成功");
		}else {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), false);
		}
	}
}
