/*
 * Records when a known tracker was last heard. The first value of the first row of the first
 * parsed table is taken as the tracker id. If CacheManager lists that device, its lastHeard entry
 * is set to the current time in milliseconds. Nothing is written to CallbackRegistry.
 */
package com.seldetia.gprsapp.e.response;

import java.util.Calendar;
import java.util.List;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;

public final class HeartbeatResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		
		CommandFrame commandFrame = (CommandFrame)obj;
				
		/**
		 * 处理报文数据,将对象转换为字节并解析
		 */
		List<Byte> list = commandFrame.frame.payload;
		byte[] bytes = new byte[list.size()];
		for(int i=0; i<bytes.length; i+=2){
			bytes[i+1] = list.get(i);
			bytes[i] = list.get(i+1);
		}
		
		/**
		 * 返回解析数据,这个回应报文是一个表报文，存储的是心跳
		 */
		Header header = PacketParser.parse(bytes);
		/**
		 * 1.获取要更新的tracker的id
		 * 2.放进集合中，到时根据alerts中的tracker的id进行获取上次访问时间进行相关计时
		 */
		if(CacheManager.getInstance().getDevices().containsKey(header.labels.get(0).rows.get(0).values.get(0))) {
			CacheManager.getInstance().getLastHeard().put(header.labels.get(0).rows.get(0).values.get(0), Calendar.getInstance().getTimeInMillis());
			Logger.debug(this.getClass().toString(),"有效的updata时间"+ Calendar.getInstance().getTimeInMillis());
		}else {
			Logger.debug(this.getClass().toString(),"无效的updata时间"+ Calendar.getInstance().getTimeInMillis());
		}
		header.labels.get(0).dump();
		Logger.debug(this.getClass().toString(),"心跳信息");
	}
}
