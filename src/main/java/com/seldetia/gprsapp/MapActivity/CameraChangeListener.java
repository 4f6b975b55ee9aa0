/*
 * Receives camera-position changes from a Google map for MyMapActivityV2; onCameraChange has an
 * empty body, so camera moves trigger nothing.
 */
package com.seldetia.gprsapp.MapActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener{	
	final MyMapActivityV2 activity;

	CameraChangeListener(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCameraChange(CameraPosition position) {
	}
}
