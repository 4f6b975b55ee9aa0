/*
 * Handles the vehicle-list reply. Data rows become VehicleRecord objects, and each record is
 * placed into every cached group whose device list contains its terminal id. A fresh CarDetail is
 * also registered for each record in the devices map. Group membership is read from CacheManager's
 * group-devices map and is not built here, so a terminal absent from every group list is placed in
 * no group. The first table's second row names the columns and the second table holds the rows.
 * Finally the request id is resolved in CallbackRegistry with a Byte of 1, 2 or 0 taken from the
 * flag.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.ByteConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 车辆列表响应处理类
 *
 */
public final class CarListHandler implements ResponseHandler {
	@Override
	public final void handle(Object response) 
	{
		
		CommandFrame cm = (CommandFrame)response;	
		// The request id is read before parsing and used only for the callback at the end.
		byte[] id = cm.frame.dataBytes;	
		List orignal = cm.frame.payload;
		byte[] payload = new byte[orignal.size()] ;
    	
    	// This is the same pairwise swap as in the other handlers: bytes A,B,C,D become B,A,D,C.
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
    		// Without a name row nothing is cached, but both tables are still dumped and the
    		// callback still fires.
    		if(title.rows.size()>1) {
	    		List names = title.rows.get(1).values;
	    		List values = content.rows; 
	    		VehicleRecord car;
	    		List<VehicleRecord> vehicles = new ArrayList<VehicleRecord>(); 
	    		for(int i=0;i<values.size();i++)
	    		{
	    			Row row = (Row)values.get(i);
					
	    			// Rows whose value count differs from the name count are dropped without a
	    			// record.
	    			if(names.size()==row.values.size())
	    			{
	    				car = new VehicleRecord();
	    				for(int j =0;j<row.values.size();j++)
	    				{
	    					// Columns map to setters by name prefix; getTeId later serves as the
	    					// device key.
	    					if(((String)names.get(j)).indexOf("nID")==0)
	    					{
	    						car.setDeviceCode(row.values.get(j));	    				
	    					}
	    					else if(((String)names.get(j)).indexOf("strTEID")==0)
	    					{
	    						car.setTeId(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strCarNum")==0)
	    					{
	    						car.setCarNum(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strTESim")==0)
	    					{
	    						car.setTeSim(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nTEType")==0)
	    					{
	    						car.setTeType(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strGroupName")==0)
	    					{
	    						car.setGroupName(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strOwnerName")==0)
	    					{
	    						car.setOwnerName(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strOwnerTel")==0)
	    					{
	    						car.setOwnerTel(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strOwnerAddress")==0)
	    					{
	    						car.setOwnerAddress(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strRemark")==0)
	    					{
	    						car.setRemark(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strIconID")==0)
	    					{
	    						car.setIconId(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nFuelBoxSize")==0)
	    					{
	    						car.setFuelBoxSize(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nMileageInit")==0)
	    					{
	    						car.setMileageInit(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nInterval")==0)
	    					{
	    						car.setInterval(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nOverSpeed")==0)
	    					{
	    						car.setOverSpeed(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nSMSNoticeState")==0)
	    					{
	    						car.setSmsNoticeState(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strSMSNoticeTel1")==0)
	    					{
	    						car.setSmsNoticeTel1(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strSMSNoticeTel2")==0)
	    					{
	    						car.setSmsNoticeTel2(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strSMSNoticeTel3")==0)
	    					{
	    						car.setSmsNoticeTel3(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strNoticeEmail1")==0)
	    					{
	    						car.setNoticeEmail1(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strNoticeEmail2")==0)
	    					{
	    						car.setNoticeEmail2(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("strNoticeEmail3")==0)
	    					{
	    						car.setNoticeEmail3(row.values.get(j));	    					
	    					}
	    					else if(((String)names.get(j)).indexOf("nLimitTime")==0)
	    					{
	    						// The nLimitTime column is stored through setNote, with its value
	    						// cast to String.
	    						car.setNote((String)row.values.get(j));	    					
	    					}
	    				}
	    				vehicles.add(car);
	    			}
	    		}
	    		
	    		// Placement runs after all rows are parsed, so a terminal that appears twice in
	    		// the reply is placed twice and the later copy replaces the earlier one. Each
	    		// vehicle also gets an empty CarDetail in the devices map, replacing any state
	    		// cached for that id. That entry is what lets CarAutoUpdateHandler and
	    		// CarUpdateInfoHandler accept later updates for it.
	    		for(int i=0;i<vehicles.size();i++)
	    		{
	    			car = vehicles.get(i);
	    			// Every group is checked, so a terminal listed in several groups gets the same
	    			// record object added to each of them.
	    			Iterator it = CacheManager.getInstance().getGroupDevices().entrySet().iterator();
	    			while(it.hasNext()) 
					{
						Map.Entry pairs = (Map.Entry)it.next();
						Object its = pairs.getKey();
						ArrayList devicesID = (ArrayList)CacheManager.getInstance().getGroupDevices().get((String)its);
						if(devicesID.indexOf(car.getTeId())>=0)
						{
							// A group that has device ids but no list in the vehicles map gets
							// nothing; only a log line records the skip.
							if(CacheManager.getInstance().getVehicles().get(its)!=null)
							{
								
								//删除旧车辆资料
								Iterator its1 = CacheManager.getInstance().getVehicles().entrySet().iterator();
								// Scans every vehicles entry for the one whose key equals the
								// group name, then removes the first record with the same terminal
								// id. For example, group G1 holding [old T7, T8] becomes [T8], and
								// appending the new T7 gives [T8, new T7], so a replaced record
								// moves to the end.
								while(its1.hasNext()) 
								{
									Map.Entry pairs1 = (Map.Entry)its1.next();
									if(((String)pairs1.getKey()).equals(its))
									{
										ArrayList carbean = (ArrayList)pairs1.getValue();
										for(int w=0;w<carbean.size();w++)
										{
											VehicleRecord deletedata = (VehicleRecord)carbean.get(w);			
											if(deletedata.getTeId().equals(car.getTeId()))
											{																	
												carbean.remove(w);
												Logger.debug(this.getClass().toString(), "删除旧车辆资料");
												// break stops after the first match, so at most one
												// old record per group is removed for each new
												// vehicle.
												break;
											}
										}
									}									
								}								
								
								//添加车辆信息到车辆组
								((ArrayList)CacheManager.getInstance().getVehicles().get((String)its)).add(car);
								Logger.debug(this.getClass().toString(), "添加CarBean的设备ID＝"+ car.getTeId() + "到组" + (String)its);
							}
							else
							{
								Logger.debug(this.getClass().toString(), "去掉组名" + its + "不在carListMap的CarBean");
							}
						}
					}
    			//添加到deviceStateMap表
    			CacheManager.getInstance().getDevices().put(car.getTeId(), new CarDetail());
    			Logger.debug(this.getClass().toString(), "添加到DeviceStateMap＝" + car.getTeId());
	    		}
	    		// This counts the groups in the vehicles map, not the vehicles.
	    		Logger.debug(this.getClass().toString(), "车辆组数目＝" + CacheManager.getInstance().getVehicles().size());	    		
	    	}	    		
    		title.dump();
    		content.dump();
    	}
    	else if(header.labels.size()>0)
    	{
    		Table title = header.labels.get(0);
    		title.dump();
    	}
    	
    	// Flags 1 and 2 are passed through as Byte values and any other flag becomes 0, so waiters
    	// here see a Byte rather than the Boolean used by the alias and command handlers.
    	if(cm.frame.flag==1)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), Byte.valueOf((byte)1) );
            Logger.debug(this.getClass().toString(), "查询所有车辆回应成功" );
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
