/*
 * Refreshes the address shown for one car without blocking the UI thread. It reads the car's
 * cached device record. If there is no car, or the record lacks speed, latitude or longitude, it
 * sends a last-position query instead. Otherwise it reverse-geocodes the cached coordinates,
 * unless they match the last resolved pair, and publishes status 1 so the UI thread shows the
 * details. onPostExecute publishes status 3, which hides the progress bars.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.Service.GeocodeUtil;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.QueryLastPositionCommand;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;

public final class AddressResolveTask extends AsyncTask {
	private CarInformationActivity activity;

	@Override
	protected Object doInBackground(Object... args) {
		// args is cast to a CarInformationActivity array, so the caller must pass one with the
		// activity first.
		activity = ((CarInformationActivity[]) args)[0];
		// 缺少位置数据时重新查询最后位置
		if ((this.activity.carBean == null) || (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()))
						.speed == null
						|| CacheManager.getInstance().getDevices().get(this.activity.carBean.getTeId()).latitude == null
						|| CacheManager.getInstance().getDevices().get(this.activity.carBean.getTeId()).longitude == null
						) {
			// Nothing is published on this branch, so the details stay unchanged until a later run
			// finds a complete record.
			if (this.activity.carBean != null) {
				new QueryLastPositionCommand().execute(activity.carBean
						.getTeId());
			}
		} else {
			// If the stored latitude and longitude equal the last resolved values, the reverse
			// lookup is skipped.
			if ((this.activity.lastGeocodedLatitude
					.equals((CacheManager.getInstance()
							.getDevices().get(this.activity.carBean.getTeId()))
							.latitude))
					&& (this.activity.lastGeocodedLongitude
							.equals((CacheManager.getInstance()
									.getDevices().get(this.activity.carBean.getTeId()))
									.longitude)))
				Logger.log(getClass().toString(),
						"经纬度相同,不解析地名!!");
			else {
				String latitude = CacheManager.getInstance()
						.getDevices().get(this.activity.carBean.getTeId()).latitude;
				String longitude = CacheManager.getInstance()
						.getDevices().get(this.activity.carBean.getTeId()).longitude;
				// Coordinates are cached as strings: "22.5" parses to 22.5, and a non-numeric
				// value throws NumberFormatException.
				double lat = Double.valueOf(latitude).doubleValue();
				double lng = Double.valueOf(longitude).doubleValue();
				LatLng latLng = new LatLng(lat, lng);
				this.activity.lastAddress = GeocodeUtil
						.reverseGeocode(latLng);
				// An empty lookup result leaves the cached address as it was.
				if (this.activity.lastAddress.length() > 0) {
					CacheManager.getInstance()
							.getDevices().get(this.activity.carBean.getTeId()).address = this.activity.lastAddress;
				}
				// Storing the resolved pair lets the next run with the same coordinates skip the
				// lookup.
				this.activity.lastGeocodedLatitude = latitude;
				this.activity.lastGeocodedLongitude = longitude;
			}
			// Status 1 is reached on both the skip path and the lookup path, so the details are
			// always redrawn. On the skip path the previous lastAddress is used.
			publishProgress(new Integer[] { Integer.valueOf(1) });
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Object result) {
		publishProgress(new Integer[] { Integer.valueOf(3) });
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		int status = ((Integer[]) values)[0].intValue();
		
		// Status 1 shows the details and status 3 hides both progress bars, since 8 is View.GONE.
		if (status == 1)
			activity.showCarDetails(this.activity.lastAddress);
		else if (status == 3) {
			this.activity.baseInfoProgress.setVisibility(8);
			this.activity.alarmProgress.setVisibility(8);
		}
	}
}
