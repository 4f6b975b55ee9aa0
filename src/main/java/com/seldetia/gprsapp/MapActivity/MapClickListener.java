/*
 * Receives tap positions from a Google map for MyMapActivityV2; onMapClick has an empty body, so
 * taps do nothing.
 */
package com.seldetia.gprsapp.MapActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {
	final MyMapActivityV2 activity;

	MapClickListener(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapClick(LatLng latLng) {
	}

}
