// Stand-in for the Play services CameraPosition (not a real renderer): the camera target and
// zoom handed to OnCameraChangeListener.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
