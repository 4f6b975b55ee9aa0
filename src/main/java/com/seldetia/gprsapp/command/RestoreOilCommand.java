/*
 * Sends a restore-oil packet with command byte 0x11, carrying the main account and args. Code 1
 * refreshes the list and returns 1. Code 2 waits up to ten seconds, polling once a second for a
 * Boolean reply keyed by the packet's sequence bytes: true returns 4, false returns 5, and silence
 * returns 3.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 恢复油电指令
 *         
 */
public final class RestoreOilCommand implements Command {

	/**
	 * Replaced on each execute with the sequence bytes the reply is expected under.
	 */
	private byte[] lastFrame=null;
	
	@Override
	public int execute(String args) {
		
		//构建发送内容
		String[] strs={
				MyApplication.getInstance().getAppData().account,
				args};
		//构建数据包
		CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x11,AppState.RESTORE_OIL_CODE,strs);
		//记录最后一个发送的数据包用于判断是否超时未回复
		lastFrame=frame.frame.dataBytes;
		//发送
		int code= MessageSender.send(frame);
		Logger.log(getClass().toString(), "发送恢复油电指令结果="+code);

		if(code==0){
			return 0;
		}else if(1==code){
			//刷新列表
			CacheManager.getInstance().getActivity().refreshList();
			return 1;
		}else if(2==code){
			//轮询等待回复结果
			for(int i=0;i<10;i++){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				//根据最后发送的数据包编号
				Boolean result=(Boolean) CallbackRegistry.getInstance().take( ByteConverter.bytesToInt(lastFrame));
				if(result==null){
					// i==9 is the tenth poll, so a missing reply returns 3 after about ten seconds
					// of waiting.
					if(i==9){
						return 3;
					}
					continue;
				}else if(result){
					Logger.log(getClass().toString(), "恢复油电成功");
					return 4;
				}else{
					return 5;
				}
			}
		}
		
		return 0;
	}

}
