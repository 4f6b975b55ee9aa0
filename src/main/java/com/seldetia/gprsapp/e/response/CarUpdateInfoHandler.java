/*
 * Refreshes a device's last-heard time. The first value of the first row of the pair-swapped,
 * parsed payload is the device key. Only keys already in the devices map get the current local
 * time in milliseconds stored in the last-heard map.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.frame.CommandFrame;

import java.util.Calendar;
import java.util.List;

/**
 * 车辆位置信息更新
 *
 */
public final class CarUpdateInfoHandler implements ResponseHandler
{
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
    	Table title = header.labels.get(0);
		if(CacheManager.getInstance().getDevices().containsKey(title.rows.get(0).values.get(0)))
		{		
    	//更新mapAlertsTime表
    	CacheManager.getInstance().getLastHeard().put(title.rows.get(0).values.get(0),Calendar.getInstance().getTimeInMillis()); 
    	// This print reads the clock again, so the printed value can differ slightly from the
    	// stored one.
    	System.out.println("updata时间" + Calendar.getInstance().getTimeInMillis());
		}
		else
    	{
    		System.out.println("无效的updata时间");
    	}
    	
		title.dump();
		System.out.println("车辆更新信息");
	}
	

}
