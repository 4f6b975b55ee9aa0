/*
 * Location listener tied to one TrackerManager: each update is stored as that manager's
 * lastLocation and then passed to the static TrackerManager.locationCallback, while provider and
 * status events are ignored.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class LocationUpdateListener implements LocationListener {

	final TrackerManager owner;
	
	LocationUpdateListener(TrackerManager instance) {
		owner = instance;
	}
	
	@Override
	public final void onLocationChanged(Location location) {
		Log.d("FzLocationManager", "onLocationChanged");
		// Stored before the callback runs, so code reading lastLocation from inside the callback
		// sees the new fix.
		owner.lastLocation = location;
		// The static field is read at each update, so whichever callback is assigned at that
		// moment receives it.
		TrackerManager.locationCallback.onLocationReceived(location);
	}



	@Override
	public final void onProviderDisabled(String provider) {
	}


	@Override
	public final void onProviderEnabled(String provider) {
	}


	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
