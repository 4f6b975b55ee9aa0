/*
 * Completes an alias-login request: the int built from the frame's data bytes keys the
 * CallbackRegistry entry, which is set to true for flag 1 and to false for any other flag; only
 * success is logged.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 别名登录响应处理类
 *
 */
public final class AliasLoginHandler implements ResponseHandler
{
	@Override
	public final void handle(Object response)
	{		
		CommandFrame cm = (CommandFrame)response;
		byte[] id = cm.frame.dataBytes;	
    	if(cm.frame.flag==1)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), true);
    		Logger.debug(this.getClass().toString(), "别名登录回应成功");
    	}
    	else
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), false);
    	}
	}
}
