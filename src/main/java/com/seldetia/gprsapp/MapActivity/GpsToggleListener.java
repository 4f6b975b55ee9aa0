/*
 * Starts or stops location tracking from a toggle in MyMapActivity through the activity's
 * TrackerManager, and records the state in trackerStarted.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;
import android.widget.CompoundButton;

import com.seldetia.gprsapp.MapActivity.support.TrackerManager;
import com.seldetia.gprsapp.log.Logger;

final class GpsToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MyMapActivity activity;

	GpsToggleListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			TrackerManager tracker = activity.trackerManager;
			Logger.log(tracker.getClass().toString(), "requestLocationListener");
			// The GPS and network providers both feed the same listener, each with a 2000 ms
			// minimum interval and a 2.0 metre minimum distance.
			tracker.gpsLocationManager.requestLocationUpdates("gps", 2000L,
					2.0F, tracker.locationListener);
			tracker.networkLocationManager.requestLocationUpdates("network",
					2000L, 2.0F, tracker.locationListener);
			activity.trackerStarted = true;
		} else {
			activity.trackerManager.stop();
			activity.trackerStarted = false;
			// Hides the own-location marker and its popup, so the last position does not stay on
			// screen once tracking stops.
			activity.myLocationMarker.setVisibility(View.GONE);
			activity.myLocationPopup.setVisibility(View.GONE);
		}
	}

}
