/*
 * Handles a sub-account list reply. The pair-swapped payload is parsed, and when two tables are
 * present, the name row of the first and the data rows of the second go to
 * UserInfoParser.parseUsers. The request id from the frame's data bytes is then resolved in
 * CallbackRegistry with a Byte of 1, 2 or 0 chosen by the flag.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.parse.UserInfoParser;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.ByteConverter;

import java.util.List;

/**
 * 子账户响应处理类
 *
 */
public final class SubAccountHandler implements ResponseHandler {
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
    		Table content =header.labels.get(1);

    		// This needs the title table to have a second row holding the column names; no row
    		// count is checked first.
    		List values = title.rows.get(1).values;
    		List contents = content.rows;

    		UserInfoParser.parseUsers(values, contents);

    		title.dump();
    		content.dump();
    	}
    	else if(header.labels.size()>0)
    	{
    		Table title = header.labels.get(0);
    		title.dump();
    	}
    	
    	// The callback fires after parsing, whether or not any tables were found.
    	byte[] id = cm.frame.dataBytes;    	
    	if(cm.frame.flag==1)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), Byte.valueOf((byte)1) );
    		Logger.debug(this.getClass().toString(), "获取子账户回应成功");
    	}
    	else if(cm.frame.flag==2)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), Byte.valueOf((byte)2) );
    	}    	    	
    	else
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), Byte.valueOf((byte)0) );
    	}
	}	
}
