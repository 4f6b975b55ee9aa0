/*
 * Resolves a command acknowledgement without parsing any payload: the frame's data bytes,
 * converted to an int, key the CallbackRegistry entry, which is true for flag 1 and false
 * otherwise; only success is logged.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 指令回应处理类
 *
 */
public final class CommandAckHandler implements ResponseHandler {
	@Override
	public final void handle(Object response)
	{
		
		CommandFrame cm = (CommandFrame)response;	
		byte[] id = cm.frame.dataBytes;	
    	if(cm.frame.flag==1)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), true);
    		Logger.debug(this.getClass().toString(), "指令应答成功" );
    	}
    	else
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), false);
    	}
	}

}
