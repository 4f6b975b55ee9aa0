// Stand-in for the Play services CameraUpdate (not a real renderer): a new target, a new zoom, or
// both, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target; // null keeps the current target
	final float zoom; // NaN keeps the current zoom

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
