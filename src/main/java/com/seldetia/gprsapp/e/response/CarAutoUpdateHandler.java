/*
 * Handles a pushed vehicle status update. The pair-swapped payload is parsed, and the first row of
 * the first table is read into a CarDetail by fixed column position. The device caches in
 * CacheManager are then refreshed. Only devices already present in the devices map are updated;
 * unknown ids are logged and dropped, and no CallbackRegistry entry is written.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.frame.CommandFrame;

import java.util.Calendar;
import java.util.List;

/**
 * 车辆自动更新状态处理类
 *
 */
public final class CarAutoUpdateHandler implements ResponseHandler{
	@Override
	public final void handle(Object response)
	{
		
		CommandFrame cm = (CommandFrame)response;
		
		List orignal = cm.frame.payload;
		byte[] payload = new byte[orignal.size()] ;
    	
    	for(int i=0;i<payload.length;i+=2)
    	{
    		payload[i+1] = (Byte)orignal.get(i);
    		payload[i] = (Byte)orignal.get(i+1);
    	}
    	Header header = PacketParser.parse(payload);
    	// Positions 0 to 13 below require the first row to hold at least fourteen values in this
    	// fixed order.
    	Table title = header.labels.get(0);
    	List values = title.rows.get(0).values;    	
    	CarDetail pkt = new CarDetail();
    	pkt.teId=(String)values.get(0);
    	pkt.time=(String)values.get(1);
    	pkt.longitude=(String)values.get(2);
    	pkt.latitude=(String)values.get(3);
    	pkt.speed=(String)values.get(4);
    	pkt.direction=(String)values.get(5);
    	pkt.altitude=(String)values.get(6);
    	pkt.mileage=(String)values.get(7);
    	pkt.fuel=(String)values.get(8);
    	pkt.gsmSignal=(String)values.get(9);
    	pkt.gpsSignal=(String)values.get(10);
    	pkt.carState=(String)values.get(11);//状态
    	pkt.teState=(String)values.get(12);
    	pkt.alarmState=(String)values.get(13);//报警参数
    	
    	Logger.debug(this.getClass().toString(), "CarState=" +pkt.carState+",TEState="+pkt.teState+",AlarmState="+pkt.alarmState);
    	Logger.debug(this.getClass().toString(), "自动更新location:" + pkt.carState+","+pkt.teState );	
    	
    	// The stored detail replaces the previous one whole, and the last-heard time is the local
    	// clock in milliseconds, not the time field from the packet.
    	if(CacheManager.getInstance().getDevices().containsKey(pkt.teId))
    	{		
    		CacheManager.getInstance().getDevices().put(pkt.teId,pkt);	
    		//更新mapAlertsTime表
    		CacheManager.getInstance().getLastHeard().put(pkt.teId,Calendar.getInstance().getTimeInMillis());
    		// Any alarm value other than the string "0", including null, marks the device as
    		// alarmed; "0" clears the flag.
    		if("0".equals(pkt.alarmState)==false)//有报警时
    		{
    		//更新跟踪表	
    			CacheManager.getInstance().getAlarmFlags().put(pkt.teId,true);   		
    		}
    		else
    		{//删除跟踪表中的该记录
    			if(CacheManager.getInstance().getAlarmFlags().containsKey(pkt.teId))
            	{
    				CacheManager.getInstance().getAlarmFlags().remove(pkt.teId);
            	}			
    		}
    		Logger.debug(this.getClass().toString(), "添加有效deviceState-CarUpdataLocationAutoPraser");
    	}
    	else
    	{
    		Logger.debug(this.getClass().toString(), "删除无效deviceState");
    	}
    	
		title.dump();
		Logger.debug(this.getClass().toString(), "车辆自动更新最后状态回应");
	}
}
