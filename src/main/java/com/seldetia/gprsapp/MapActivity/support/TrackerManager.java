/*
 * Feeds location updates from the GPS and network managers into one shared listener. The static
 * context must be assigned before a TrackerManager is built, or the constructor fails on it. The
 * constructor only creates the listener, and stop() detaches it from both managers.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Holds the GPS and network location managers and the one listener they share; each new fix goes
 * to locationCallback.
 */
public final class TrackerManager {
	public static Context context;
	public static TrackerManager instance;
	public static LocationCallback locationCallback;

	public LocationManager gpsLocationManager;
	public LocationManager networkLocationManager;
	public LocationListener locationListener;
	public Location lastLocation;

	public TrackerManager() {
		// Both managers come from the same location service of the static context.
		gpsLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		networkLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationUpdateListener(this);
	}

	public void stop() {
		gpsLocationManager.removeUpdates(locationListener);
		networkLocationManager.removeUpdates(locationListener);
	}
}
