/*
 * Stores whether an account change succeeded: flag 1 puts true and any other flag puts false into
 * CallbackRegistry, under the request id converted from dataBytes. Both outcomes are logged, and
 * no payload is parsed.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class ModifyAccountResponseHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		
		CommandFrame commandFrame = (CommandFrame)obj;
		/**
		 * 先取flag域，获知是成功还是失败
		 */
		byte[] requestId = commandFrame.frame.dataBytes;
		/**
		 * 将结果保存起来
		 */
		if(commandFrame.frame.flag==1) {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), true);
			Logger.debug(ModifyAccountResponseHandler.class.toString(), "修改账户信息回应成功");
		}else {
			CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(requestId), false);
			Logger.debug(ModifyAccountResponseHandler.class.toString(), "修改账户信息回应失败");
		}
	}
}
