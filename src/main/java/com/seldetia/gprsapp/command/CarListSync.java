/*
 * Gathers every cached vehicle from all lists in the vehicle map into one list. It asks for their
 * last positions in packets of 20 ids, plus one final packet for the rest. Each packet carries a
 * single value of comma-terminated ids. Batches are spaced 100 ms apart and stop early once
 * AppState.loggedIn is false. No reply is awaited, and the result is always 0.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 分批查询所有车辆最后位置
 * */
public final class CarListSync implements Command {


	
	@Override
	public int execute(String args) {
		

		
		List<VehicleRecord> list=new ArrayList<VehicleRecord>();
		// Keys serve only to reach each list, so vehicles follow the map's iteration order and
		// then each list's order.
		for(String key:CacheManager.getInstance().getVehicles().keySet()){
			List<VehicleRecord> tList=CacheManager.getInstance().getVehicles().get(key);
			for(int i=0;i<tList.size();i++){
				list.add(tList.get(i));
			}
		}
		
		// Number of full batches. For 45 vehicles rank is 2, the batches cover indices 0–19 and
		// 20–39, and the final send carries the 5 ids from 40 to 44.
		int rank=list.size()/20;
		int offset=0;
		for(int i=0;i<rank;i++){

			String[] teIdValues=new String[1];
			String teIds="";
			// All 20 device ids of a batch go into one string, each followed by a comma, sent as a
			// single value.
			teIds+=list.get(offset).getTeId()+",";
			teIds+=list.get(offset+1).getTeId()+",";
			teIds+=list.get(offset+2).getTeId()+",";
			teIds+=list.get(offset+3).getTeId()+",";
			teIds+=list.get(offset+4).getTeId()+",";
			teIds+=list.get(offset+5).getTeId()+",";
			teIds+=list.get(offset+6).getTeId()+",";
			teIds+=list.get(offset+7).getTeId()+",";
			teIds+=list.get(offset+8).getTeId()+",";
			teIds+=list.get(offset+9).getTeId()+",";
			teIds+=list.get(offset+10).getTeId()+",";
			teIds+=list.get(offset+11).getTeId()+",";
			teIds+=list.get(offset+12).getTeId()+",";
			teIds+=list.get(offset+13).getTeId()+",";
			teIds+=list.get(offset+14).getTeId()+",";
			teIds+=list.get(offset+15).getTeId()+",";
			teIds+=list.get(offset+16).getTeId()+",";
			teIds+=list.get(offset+17).getTeId()+",";
			teIds+=list.get(offset+18).getTeId()+",";
			teIds+=list.get(offset+19).getTeId()+",";
			teIdValues[0]=teIds;

			//发送查询最后位置请求
			CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x20,AppState.LAST_POSITION_CODE,teIdValues);
			int code= MessageSender.send(frame);

			// Only batch sends refresh the list on code 1; the final send below just logs its
			// code.
			if(1==code){
				//刷新列表
				CacheManager.getInstance().getActivity().refreshList();
			}
			Logger.log(getClass().toString(), "查询车辆最后位置："+teIdValues[0]+"结果="+code);

			// A stop request ends the command early, so the final send below does not run.
			if(!AppState.loggedIn){
				Logger.log(getClass().toString(), "退出查询车辆最后位置");
				return 0;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// offset moves only after a batch is sent, so the final send starts at the first unsent
			// vehicle.
			offset+=20;
		}

		String[] teIdValues=new String[1];
		String teIds="";
		// With zero vehicles, or a count that is an exact multiple of 20, this loop adds nothing
		// and the last packet carries an empty string.
		int left=offset;
		for(int i=left;i<list.size();i++){
			teIds+=list.get(i).getTeId()+",";
		}
		teIdValues[0]=teIds;

		//发送查询最后位置请求
		CommandFrame frame=PacketBuilder.getInstance().buildPacket((byte)0x20,AppState.LAST_POSITION_CODE,teIdValues);
		int code= MessageSender.send(frame);
		Logger.log(getClass().toString(), "查询车辆最后位置："+teIdValues[0]+"结果="+code);
		
		
		return 0;
	}

}
