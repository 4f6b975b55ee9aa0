/*
 * Requests the device ids of the active account and polls once a second for a Byte reply keyed by
 * the packet's sequence bytes. A reply of 2 restarts the wait, and 120 empty polls return 3. On
 * reply 1 it edits the cached group-device map so the active account's list drops every id also
 * held under any other account, then returns 4. Other replies return 5.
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

import java.util.ArrayList;
import java.util.Map;

public final class DeviceIdQueryCommand implements Command {

	private byte[] lastFrame=null;

	@Override
	public int execute(String args) {

		String curAccount;
		// strs[0] is the active account and is also used below when pruning cached group devices.
		if(MyApplication.getInstance().getAppData().useSubAccount){
			curAccount=MyApplication.getInstance().getAppData().subAccount;
		}else{
			curAccount=MyApplication.getInstance().getAppData().account;
		}
		
		
		String[] strs={curAccount};
		CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x20,AppState.DEVICE_ID_QUERY_CODE,strs);
		//记录最后一个发送的数据包
		lastFrame= frame.frame.dataBytes; 
		int code= MessageSender.send(frame);
		Logger.log(getClass().toString(), "查询账户:"+strs[0]+"的DeviceID结果="+code);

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
				Byte result=(Byte) CallbackRegistry.getInstance().take( ByteConverter.bytesToInt(lastFrame));
				if(result==null){
					if(i==119){
						return 3;
					}
					continue;
				}else {
					if(result==1){
						Logger.log(getClass().toString(), "查询账户:"+strs[0]+"Device成功");
						//从当前账户的列表中移除其他账户列表中已有的项
						for(Map.Entry<String, ArrayList<String>> entry:CacheManager.getInstance().getGroupDevices().entrySet()){
							// Key matching is case-insensitive here, but the lookups below use
							// exact keys.
							if(entry.getKey().equalsIgnoreCase(strs[0])){
								continue;
							}
							// Nothing is pruned when there is no list under this exact key for the
							// active account.
							if(CacheManager.getInstance().getGroupDevices().get(strs[0])==null){
								continue;
							}
							ArrayList<String> temp=entry.getValue();
							if(temp.size()<=0){
								continue;
							}
							for(int index=0;index<temp.size();index++){
								String ownAccount;
								// ownAccount is chosen the same way as curAccount, so it names the
								// list checked just above.
								if(MyApplication.getInstance().getAppData().useSubAccount){
									ownAccount=MyApplication.getInstance().getAppData().subAccount;
								}else{
									ownAccount=MyApplication.getInstance().getAppData().account;
								}
								// Example: an own list [A, B, C] and another account's [B, D]
								// leave the own list as [A, C]. remove drops only the first match,
								// so one copy goes for each occurrence in the other list.
								int target=CacheManager.getInstance().getGroupDevices().get(ownAccount).indexOf(temp.get(index));
								if(target>=0){
									CacheManager.getInstance().getGroupDevices().get(ownAccount).remove(target);
								}
							}
						}
						return 4;
					}else if(result==2){
						// Resetting to 0 lets the loop increment make i 1, leaving 119 polls after
						// each reply of 2.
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
