/*
 * Converts the rows of a history reply into CarDetail track points and appends them to the shared
 * TrackPoints list in row order. Columns map to fields by header name prefix, as in
 * CarLastStateParser. No cache lookup filters the rows: every row whose length matches the header
 * is kept. Two log lines then compare TrackPoints' reported total with the number of points held.
 */
package com.seldetia.gprsapp.parse;

import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.Row;

import java.util.List;

public class HistoryLocationParser {

	public static void loadHistoryRecords(List header, List rows) {
		CarDetail locationBean;
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			// Rows whose value count differs from the header are dropped silently.
			if (header.size() == row.values.size()) {
				locationBean = new CarDetail();
				for (int j = 0; j < row.values.size(); j++) {
					// The first branch whose name begins the header wins, and unmatched columns
					// are ignored.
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
//					strTEID,nTime,dbLon,dbLat,nDirection,nSpeed,nGSMSignal,nGPSSignal,nFuel,nMileage,nTemp,nCarState,nTEState,nAlarmState
					Logger.log(HistoryLocationParser.class.getName(),
							"添加历史记录locationBean=" + locationBean.teId);
					// The list is never cleared here, so points from earlier calls stay and each
					// call adds to them; duplicate rows become duplicate points.
					TrackPoints.getInstance().getPoints().add(locationBean);
				
			}
		}
		// getIndex is only read for logging; this method does not change it.
		Logger.log(HistoryLocationParser.class.getName(), "历史记录总条数是:"+TrackPoints.getInstance().getIndex());
		Logger.log(HistoryLocationParser.class.getName(), "历史记录收到条数:"+TrackPoints.getInstance().getPoints().size());
	}

}
