/*
 * Opens the map screen for the car shown on the information screen. It looks up the car's cached
 * device by its device id and stops with a toast unless latitude, longitude, time and direction
 * are all set. Otherwise it passes the car bean to the map screen, sends a monitor command for the
 * car, and closes the information screen.
 */
package com.seldetia.gprsapp.CarInformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.MonitorVehicleCommand;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.simon.LoginActivity.R;

final class OpenMapClickListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	OpenMapClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// The map can only be opened when the cached device has a complete position
		if ((CacheManager.getInstance().getDevices()
				.get(this.activity.carBean.getTeId()).latitude == null)
				|| (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()).longitude == null)
				|| (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()).time == null)
				|| (CacheManager.getInstance().getDevices()
						.get(this.activity.carBean.getTeId()).direction == null)) {
			// The handler returns after the toast, so no screen is started and no command is sent.
			Toast.makeText(
					this.activity,
					this.activity.getString(R.string.invalid_location),
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent localIntent = new Intent(this.activity, MyMapActivityV2.class);
		Bundle localBundle = new Bundle();
		// Same key CarChildClickListener uses to pass the car bean to the information screen.
		localBundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey",
				this.activity.carBean);
		localIntent.putExtras(localBundle);
		this.activity.startActivity(localIntent);
		// Starts monitoring this car, keyed by the car bean's device id, after the map has been
		// launched.
		new MonitorVehicleCommand().execute(this.activity.carBean.getTeId());
		// Finishing takes the information screen off the back stack, so leaving the map does not
		// come back here.
		this.activity.finish();
	}
}
