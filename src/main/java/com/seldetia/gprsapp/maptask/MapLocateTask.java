/*
 * Refreshes the car shown on a map activity from the device cache, keyed by the car's TEID.
 * doInBackground keeps the activity passed as the first argument and sets
 * CarListActivity.refreshRequired. If the cached entry has direction, latitude and longitude, it
 * reverse-geocodes the position only when the coordinates differ from the last geocoded pair, then
 * publishes progress code 1. If the entry is missing or incomplete, it sends a
 * QueryLastPositionCommand instead and publishes nothing. onProgressUpdate then runs on the UI
 * thread, reads the same cache entry and hands time, speed, direction, arrow flag and address to
 * updateCarPosition.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.CarListActivity.Service.GeocodeUtil;
import com.seldetia.gprsapp.MapActivity.MyMapActivity;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.QueryLastPositionCommand;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.gprsapp.tool.TimeFormatter;

public final class MapLocateTask extends AsyncTask {
	@Override
	protected final void onProgressUpdate(Object... values) {
		// The cast holds because doInBackground publishes a real Integer[] rather than a boxed
		// vararg.
		Integer[] params = (Integer[]) values;

		// Code 1 is the only code published, so anything else does nothing.
		if (params[0] == 1) {
			boolean showArrow = false;
			// The arrow is shown when either recency check on the TEID passes.
			showArrow = RecordQuery.isRecentCached(this.activity.carBean
					.getTeId())
					|| RecordQuery.isRecentByTime(this.activity.carBean
							.getTeId()) ? true : false;
			// 如果精灵的数据列表存在，则显示
			if (CacheManager.getInstance().getDevices()
					.get(this.activity.carBean.getTeId()) != null) {
				(this.activity)
						.updateCarPosition(
								this.activity.locationPoint,
								TimeFormatter
										.formatTimestamp(Long.parseLong(CacheManager
												.getInstance().getDevices()
												.get(this.activity.carBean
														.getTeId()).time
												+ "000")),// 获取时间戳
								Integer.parseInt(CacheManager
										.getInstance().getDevices()
										.get(this.activity.carBean
												.getTeId()).speed),// 速度
								Integer.parseInt(CacheManager
										.getInstance().getDevices()
										.get(this.activity.carBean
												.getTeId()).direction),// 方向
								showArrow ? 1 : 0,// 是否显示箭头
								this.activity.carAddress,
								CacheManager.getInstance()
										.getDevices()
										.get(this.activity.carBean
												.getTeId()));
			}
		}
	}

	/**
	 * Set in doInBackground before publishProgress, so it is non-null by the time onProgressUpdate
	 * reads it.
	 */
	private MyMapActivity activity;

	@Override
	protected final Object doInBackground(Object... values) {
		// The caller must pass an actual MyMapActivity[] array, or this cast throws
		// ClassCastException.
		MyMapActivity[] params = (MyMapActivity[]) values;

		// Set on every run, before any cache check, whether or not a position is found.
		CarListActivity.refreshRequired = true;
		this.activity = params[0];

		// Every field read below is checked here, so the later parse and equals calls do not see
		// null coordinates.
		if ((this.activity.carBean != null)
				&& CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()) != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).direction != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).latitude != null
				&& (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).longitude != null) {
			// While the cached coordinates still match the last geocoded ones, the reverse-geocode
			// lookup is skipped.
			if (!this.activity.lastGeocodedLatitude
					.equals((CacheManager.getInstance()
							.getDevices().get(this.activity.carBean
							.getTeId())).latitude)
					|| !this.activity.lastGeocodedLongitude
							.equals((CacheManager.getInstance()
									.getDevices().get(this.activity.carBean
									.getTeId())).longitude)) {
				// 经纬度有变化时，根据经纬度解析当前精灵的地址
				double dX = Float
						.parseFloat((CacheManager.getInstance()
								.getDevices().get(this.activity.carBean
								.getTeId())).latitude);
				// Both coordinates go through Float before widening, so they keep only float
				// precision (about seven significant digits).
				double dY = Float
						.parseFloat((CacheManager.getInstance()
								.getDevices().get(this.activity.carBean
								.getTeId())).longitude);
				// GeoPoint takes micro-degrees, and the cast truncates toward zero: a latitude of
				// 31.2345 becomes 31234500.
				int gCoordX = (int) (dX * 1E6);
				int gCoordY = (int) (dY * 1E6);
				// Only replaced when the coordinates changed; otherwise the previous point is
				// reused by onProgressUpdate.
				this.activity.locationPoint = new GeoPoint(gCoordX, gCoordY);
				// 根据经纬度反查地址
				MyApplication.getInstance().getApplicationContext();
				// The reverse-geocoded address is stored in carAddress, which onProgressUpdate
				// passes to updateCarPosition.
				this.activity.carAddress = GeocodeUtil
						.reverseGeocode(this.activity.locationPoint);
				// Storing the raw cache strings lets the next run skip geocoding;
				// lastGeocodedLatitude must already be non-null before the first run, since equals
				// is called on it.
				this.activity.lastGeocodedLatitude = (CacheManager
						.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).latitude;
				this.activity.lastGeocodedLongitude = (CacheManager
						.getInstance().getDevices()
						.get(this.activity.carBean.getTeId())).longitude;
			} else {
				Logger.debug(getClass().toString(), "经纬度相同,不解析地名!!");
			}
			// Published even when geocoding was skipped, so time and speed still refresh on the
			// map.
			this.publishProgress(new Integer[] { 1 });
		} else if (this.activity.carBean != null) {
			// No usable cached position, so ask the server for the last one, when there is a car.
			QueryLastPositionCommand command = new QueryLastPositionCommand();
			// No progress is published on this path, so updateCarPosition is not called by this
			// run.
			command.execute(this.activity.carBean.getTeId());
		}
		return null;
	}
}
