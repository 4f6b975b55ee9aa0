/*
 * Sends an alias request packet carrying the main account and password as two values. It then
 * polls once a second, up to 20 times, for a Boolean reply keyed by the packet's sequence bytes. A
 * true reply returns 4, false returns 6, no reply returns 3, and send codes 0 and 1 are returned
 * directly.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class AliasRequestCommand implements Command {

	/**
	 * 最后发送的数据包
	 * */
	private byte[] lastFrame=null;
	
	@Override
	public int execute(String args) {
		String[] strs={MyApplication.getInstance().getAppData().account,
				MyApplication.getInstance().getAppData().password};
		CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x20,AppState.ALIAS_REQUEST_CODE,strs);
		//记录最后一个发送的数据包
		lastFrame= frame.frame.dataBytes; 
		int code= MessageSender.send(frame);
		Logger.log(getClass().toString(), "发送别名请求结果="+code);

		if(code==0){
			return 0;
		}else if(1==code){
			return 1;
		}else if(2==code){
			//轮询等待回复结果
			for(int i=0;i<20;i++){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Boolean result=(Boolean) CallbackRegistry.getInstance().take( ByteConverter.bytesToInt(lastFrame));
				if(result==null){
					// The loop never ends normally: the twentieth empty poll, i==19, returns 3, so
					// the wait lasts about 20 seconds.
					if(i==19){
						return 3;
					}
					continue;
				}else if(result){
					Logger.log(getClass().toString(), "别名请求完毕");
					return 4;
				}else{
					return 6;
				}
			}
		}
		
		return 0;
	}

}
