/*
 * Decodes an account-information reply. The payload's byte pairs are swapped and PacketParser
 * splits the result into tables. When two tables arrive, the column names and data rows go to
 * UserInfoParser. The frame flag then sets the boolean stored in CallbackRegistry under the
 * request id.
 */
package com.seldetia.gprsapp.e.response;

import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.parse.UserInfoParser;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class AccountInfoResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		CommandFrame commandFrame = (CommandFrame)obj;
		/**
		 * 处理报文数据,将对象转换为字节并解析
		 */
		List<Byte> list = commandFrame.frame.payload;
		byte[] bytes = new byte[list.size()];
		// Swaps each pair, so payload [p0,p1,p2,p3] becomes [p1,p0,p3,p2], the byte order
		// PacketParser's UTF-16 decoding reads.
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
			UserInfoParser.parseUsers(table1.rows.get(1).values, table2.rows);
			table1.dump();
			table2.dump();
		}else if(tablesLength > 0) {
			Table table1 = header.labels.get(0);
			table1.dump();
		}
		/**
		 * 将结果保存起来
		 */
		byte[] requestId = commandFrame.frame.dataBytes;
		if(commandFrame.frame.flag==1) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), true);
			Logger.debug(this.getClass().toString(), "获取账户信息回应成功");
		}else {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), false);
		}
	}
}
