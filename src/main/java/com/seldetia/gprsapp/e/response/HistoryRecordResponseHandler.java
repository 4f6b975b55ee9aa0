/*
 * Handles a reply carrying history positions. The swapped payload is parsed, and a two-table reply
 * sends the column names from row 1 of the first table, plus every row of the second table, to
 * HistoryLocationParser.loadHistoryRecords. A one-table reply is dumped and loads nothing. In both
 * cases the frame flag becomes a boolean in CallbackRegistry, keyed by the request id from
 * dataBytes.
 */
package com.seldetia.gprsapp.e.response;

import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.parse.HistoryLocationParser;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class HistoryRecordResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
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
		
		/**
		 * 解析报文,返回解析数据
		 */
		Header header = PacketParser.parse(bytes);
		int tablesLength = header.labels.size();
		/**
		 * 区分表的个数，是2还是1
		 */
		if(tablesLength > 1) {
			Table table1 = header.labels.get(0);
			Table table2 = header.labels.get(1);
			/**
			 * 给签派处理解析的表值参数2个参数
			 */
			List<String> paramOrder = table1.rows.get(1).values;
			System.out.println("解析完参数顺序");
			List<Row> paramRows = table2.rows;
			System.out.println("解析完参数表");
			HistoryLocationParser.loadHistoryRecords(paramOrder, paramRows);
			Logger.debug(this.getClass().toString(), "历史记录两个表－－－－－－－－－－－"); 
		}else if(tablesLength > 0) {
			Table table1 = header.labels.get(0);
			table1.dump();
			Logger.debug(this.getClass().toString(), "历史记录一个表－－－－－－－－－－－"); 
		}
		/**
		 * 将结果保存起来
		 */
		if(commandFrame.frame.flag==1) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), true);
			Logger.debug(this.getClass().toString(), "查询历史记录shuju回应成功");
		}else {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), false);
		}
	}
}
