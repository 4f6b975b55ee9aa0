/*
 * Refreshes the car marker on a map activity from the device cache, keyed by the car's TEID.
 * doInBackground stores the activity passed as the first argument and sets
 * CarListActivity.refreshRequired. When the cached entry has direction and coordinates, it
 * reverse-geocodes only if the coordinate strings changed, and writes any non-empty address back
 * into the cache entry. It then publishes code 1; otherwise it sends a QueryLastPositionCommand.
 * On the UI thread, onProgressUpdate picks a marker type from alarm, recency and ACC/speed checks
 * and passes it with speed, direction, time and address to showCarMarker.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.CarListActivity.Service.GeocodeUtil;
import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.QueryLastPositionCommand;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.gprsapp.tool.TimeFormatter;
import com.seldetia.gprsapp.log.Logger;

public final class MapLocateTaskV2 extends AsyncTask {
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;

		if (params[0] == 1) {
			// Marker type comes from a priority chain: alarms give 0, a stale record gives 4, ACC
			// on with speed above 2 gives 1, ACC on with speed 2 or less gives 2, and anything
			// else gives 3.
			int markerType = 1;
			// 根据记录、时间和标志确定标记类型
			String smsID = this.activity.carBean.getTeId();
			// A null speed counts as 0; a non-numeric string makes parseInt throw
			// NumberFormatException.
			String boolFlag = RecordQuery.getSpeed(smsID);
			int flag = (boolFlag == null) ? 0 : Integer.parseInt(boolFlag);

			// Checked first, so any alarm text overrides the recency and ACC results.
			if (RecordQuery.getAlarmTexts(this.activity, smsID).size() > 0) {
				markerType = 0;
			} else {
				if (!RecordQuery.isRecentCached(smsID)
						&& !RecordQuery.isRecentByTime(smsID)) {
					// Type 4 applies only when both the cache check and the time check fail.
					markerType = 4;
				} else {
					// With ACC on, speed "3" gives type 1 and speed "2" gives type 2; with ACC
					// off, the result is type 3 whatever the speed.
					if (RecordQuery.isAccOn(smsID) && flag > 2) {
						markerType = 1;
					} else if (RecordQuery.isAccOn(smsID) && flag <= 2) {
						markerType = 2;
					} else {
						markerType = 3;
					}
				}
			}

			// The entry is looked up again on the UI thread; if it is absent, no marker is drawn.
			if (CacheManager.getInstance().getDevices()
					.get(this.activity.carBean.getTeId()) != null) {
				// The argument order differs from the other map task: position, speed, direction,
				// time, marker type, then address.
				this.activity
						.showCarMarker(
								this.activity.position,
								Integer.parseInt(CacheManager
										.getInstance().getDevices()
										.get(this.activity.carBean
												.getTeId()).speed),// 速度
								Integer.parseInt(CacheManager
										.getInstance().getDevices()
										.get(this.activity.carBean
												.getTeId()).direction),// 方向
								TimeFormatter
										.formatTimestamp(Long
												.parseLong(CacheManager
														.getInstance()
														.getDevices()
														.get(this.activity.carBean
																.getTeId()).time
														+ "000")),// 获取时间戳
								markerType, this.activity.carAddress);
			}
		}
	}

	/**
	 * Assigned in doInBackground before publishProgress, and read by onProgressUpdate.
	 */
	private MyMapActivityV2 activity;

	@Override
	protected final Object doInBackground(Object... values) {
		// The caller must pass an actual MyMapActivity2 array, or this cast throws
		// ClassCastException.
		MyMapActivityV2[] params = (MyMapActivityV2[]) values;

		// Set on every run, before the cache checks.
		CarListActivity.refreshRequired = true;
		this.activity = params[0];

		// Guards every field dereferenced below; latitudeText and longitudeText must also be
		// non-null before the first run, because equals is called on them.
		if ((this.activity.carBean != null)
				&& CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()) != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).direction != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).latitude != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).longitude != null) {
			// latitudeText and longitudeText cache the last geocoded coordinates; geocoding runs only when
			// they differ.
			if (!this.activity.latitudeText
					.equals((CacheManager.getInstance()
							.getDevices().get(this.activity.carBean
							.getTeId())).latitude)
					|| !this.activity.longitudeText
							.equals((CacheManager.getInstance()
									.getDevices().get(this.activity.carBean
									.getTeId())).longitude)) {
				// 经纬度有变化时，根据经纬度解析当前精灵的地址
				String latitude = (CacheManager.getInstance()
						.getDevices().get(this.activity.carBean
						.getTeId())).latitude;
				String longitude = (CacheManager.getInstance()
						.getDevices().get(this.activity.carBean
						.getTeId())).longitude;
				// LatLng takes degrees as doubles, so no micro-degree scaling is needed here, and
				// full double precision is kept.
				this.activity.position = new LatLng(Double
						.valueOf(latitude), Double.valueOf(longitude));

				this.activity.carAddress = GeocodeUtil.reverseGeocode(this.activity.position);
				// An empty address leaves the cache entry's previous address in place.
				if(this.activity.carAddress.length() > 0){
					(CacheManager.getInstance()
							.getDevices().get(this.activity.carBean
							.getTeId())).address = this.activity.carAddress;//解析成功更新
				}
				// The pair is saved even when geocoding returned an empty string, so it is not
				// retried until the coordinates change.
				this.activity.latitudeText = latitude;
				this.activity.longitudeText = longitude;
			} else {
				Logger.debug(getClass().toString(), "经纬度相同,不解析地名!!");
			}
			// Published even when geocoding was skipped, so the marker still shows fresh time and
			// speed.
			this.publishProgress(new Integer[] { 1 });
		} else if (this.activity.carBean != null) {
			// This path publishes no progress, so no marker is drawn by this run.
			QueryLastPositionCommand command = new QueryLastPositionCommand();
			// Falls back to a server query for the last position when there is a car to ask for.
			command.execute(this.activity.carBean.getTeId());
		}
		return null;
	}
}
