/*
 * Appends device IDs to per-group lists in CacheManager's group devices map, creating each list on
 * first use.
 */
package com.seldetia.gprsapp.parse;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the group-to-device lists in the group devices cache from rows whose first header column
 * decides which side is the group key.
 */
public class GroupDeviceParser{
	
	/**
	 * 添加组内设备
	 */
	public  static void groupDevices(List header, List rows){
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			if(header.size()==row.values.size()){
			// With "strUser" first, column 0 is the group key and column 1 the device; with
			// "strTEID" first, the roles swap. Any other first header skips every row.
			if(((String)header.get(0)).indexOf("strUser")==0){
				if(!CacheManager.getInstance().getGroupDevices().containsKey(row.values.get(0))){
					CacheManager.getInstance().getGroupDevices().put((row.values.get(0)),new ArrayList<String>());
				}
				// The lists are ArrayLists with no duplicate check, so a pair seen twice is added
				// twice. Example: rows [u1, d7] and [u1, d7] leave u1 mapped to [d7, d7].
				CacheManager.getInstance().getGroupDevices().get(row.values.get(0)).add((row.values.get(1)));
					Logger.log(GroupDeviceParser.class.getName(), "添加设备ID到组："+(row.values.get(0))+","+(row.values.get(1)));
			}else if(((String)header.get(0)).indexOf("strTEID")==0){
				if(!CacheManager.getInstance().getGroupDevices().containsKey(row.values.get(1))){
					CacheManager.getInstance().getGroupDevices().put((row.values.get(1)),new ArrayList<String>());
				}
				CacheManager.getInstance().getGroupDevices().get(row.values.get(1)).add((row.values.get(0)));
					Logger.log(GroupDeviceParser.class.getName(), "添加设备ID到组："+(row.values.get(1))+","+(row.values.get(0)));
			}
		}
		}
	}

}
