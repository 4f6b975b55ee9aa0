// Stand-in for the Google Maps add-on Overlay (not a real renderer): both draw methods do nothing
// of their own; MapView calls the four-argument one, which calls the three-argument one.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
