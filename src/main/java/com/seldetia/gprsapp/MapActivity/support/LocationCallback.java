/*
 * Single-method callback that LocationUpdateListener invokes with each new location fix.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.location.Location;

public interface LocationCallback {
	
	public abstract void onLocationReceived(Location location);

}
