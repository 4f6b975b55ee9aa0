/*
 * Asks for all cars of the active account, which is the sub account when useSubAccount is set and
 * the main account otherwise. Send code 1 refreshes the activity's list and returns 1. Code 2
 * polls once a second for a Byte reply: 1 returns 4, 2 restarts the wait, any other value returns
 * 5, and 120 empty polls return 3.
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

public final class AllCarQueryCommand implements Command {

	/**
	 * Sequence bytes of the latest packet; their int value is the key the reply is looked up
	 * under.
	 */
	private byte[] lastFrame=null;

	@Override
	public int execute(String args) {

		String curAccount;
		if(MyApplication.getInstance().getAppData().useSubAccount){
			curAccount=MyApplication.getInstance().getAppData().subAccount;
		}else{
			curAccount=MyApplication.getInstance().getAppData().account;
		}
		
		
		String[] strs={curAccount};
		CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x20,AppState.ALL_CAR_QUERY_CODE,strs);
		//记录最后一个发送的数据包
		lastFrame= frame.frame.dataBytes; 
		int code= MessageSender.send(frame);
		Logger.log(getClass().toString(), "查询所有CarBean结果="+code);

		if(code==0){
			return 0;
		}else if(1==code){
			//刷新列表
			CacheManager.getInstance().getActivity().refreshList();
			return 1;
		}else if(2==code){
			//轮询等待回复结果，回复2时重新计时
			for(int i=0;i<120;i++){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Replies here are Byte values, unlike the Boolean replies of the arm and oil
				// commands.
				Byte result=(Byte) CallbackRegistry.getInstance().take( ByteConverter.bytesToInt(lastFrame));
				if(result==null){
					if(i==119){
						return 3;
					}
					continue;
				}else {
					if(result==1){
						Logger.log(getClass().toString(), "查询所有CarBean成功");
						return 4;
					}else if(result==2){
						// Setting i to 0 and then continuing makes the next poll i=1, so each
						// reply of 2 allows 119 more polls before the timeout.
						i=0;
						continue;
					}else{
						return 5;
					}
				}
			}
		}

		return 0;
	}

}
