/*
 * Turns the rows of a last-state reply into CarDetail objects and stores them in the shared device
 * cache. Columns are matched to fields by header name prefix. Only devices already present in
 * CacheManager's devices map are updated; the others are logged and dropped. The alarm flags map
 * is updated in the same step as each device entry.
 */
package com.seldetia.gprsapp.parse;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.Row;

import java.util.List;

/**
 * 车辆状态解析类
 *
 */
public class CarLastStateParser{
	
	/**
	 * Replaces the cached state of each known device with a freshly parsed CarDetail and keeps the
	 * alarm flags map in step with its alarm state.
	 */
	public static void applyLastState(List header, List rows){
		CarDetail locationBean;
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			// Rows whose value count differs from the header size are skipped without a log entry,
			// since their columns cannot be paired by index.
			if (header.size() == row.values.size()) {
				locationBean = new CarDetail();
				for (int j = 0; j < row.values.size(); j++) {
					// indexOf == 0 is a prefix test, so a header such as "nTempX" also fills
					// temperature. The first matching branch wins, headers matching none are
					// ignored, and a repeated column overwrites the earlier value.
					if (((String) header.get(j)).indexOf("strTEID") == 0) {
						locationBean.teId = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nTime") == 0) {
						locationBean.time = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("dbLon") == 0) {
						locationBean.longitude = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("dbLat") == 0) {
						locationBean.latitude = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nDirection") == 0) {
						locationBean.direction = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nSpeed") == 0) {
						locationBean.speed = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nGSMSignal") == 0) {
						locationBean.gsmSignal = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nGPSSignal") == 0) {
						locationBean.gpsSignal = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nFuel") == 0) {
						locationBean.fuel = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nMileage") == 0) {
						locationBean.mileage = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nTemp") == 0) {
						locationBean.temperature = (row.values.get(j));
					}else if (((String) header.get(j)).indexOf("nCarState") == 0) {
						locationBean.carState = (row.values.get(j));
					}else if (((String) header.get(j)).indexOf("nTEState") == 0) {
						locationBean.teState = (row.values.get(j));
					}else if (((String) header.get(j)).indexOf("nAlarmState") == 0) {
						locationBean.alarmState = (row.values.get(j));
					}
				}
				
				Logger.log(CarLastStateParser.class.getName(), "locationBean=" + locationBean.teId);
//				只更新缓存中已有设备的状态
				if(CacheManager.getInstance().getDevices().containsKey(locationBean.teId)){
					// If several rows share a teId, the last one processed stays.
					CacheManager.getInstance().getDevices().put(locationBean.teId,locationBean);
					// Any alarm value other than exactly "0", null included, marks the device in
					// alarm flags; only "0" removes it.
					if(!"0".equals(locationBean.alarmState)){
						CacheManager.getInstance().getAlarmFlags().put(locationBean.teId, true);
					}else{
						if(CacheManager.getInstance().getAlarmFlags().containsKey(locationBean.teId)){
							CacheManager.getInstance().getAlarmFlags().remove(locationBean.teId);
						}
					}
					Logger.log(CarLastStateParser.class.getName(), "添加有效deviceState-CarLastStateResponsePraser");
				}else{
					Logger.log(CarLastStateParser.class.getName(), "删除无效deviceState");
				}
			}
		}
	}
}
