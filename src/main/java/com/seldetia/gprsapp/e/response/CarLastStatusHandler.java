/*
 * Handles a last-state query reply: the name row and data rows from the pair-swapped, parsed
 * payload are passed to CarLastStateParser.applyLastState.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.parse.CarLastStateParser;
import com.seldetia.gprsapp.frame.CommandFrame;

import java.util.List;

/**
 * 车辆最后状态处理类
 *
 */
public final class CarLastStatusHandler implements ResponseHandler {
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
		if(header.labels.size()>1) 
		{
			Table title = header.labels.get(0);
			Table content = header.labels.get(1);			
			// The names sit in the title's second row, so a title with fewer rows skips the update
			// but is still dumped.
			if( title.rows.size()>1)
			{			
				CarLastStateParser.applyLastState(title.rows.get(1).values, content.rows);			
			}
			title.dump();
			content.dump(); 
		}
		
		// No CallbackRegistry entry is written here; the flag only decides whether success is
		// logged.
		if(cm.frame.flag==1)
        {
			Logger.debug(this.getClass().toString(), "查询车辆最后状态回应成功");
        }
		
	}
}
