/*
 * Switches the map view to satellite imagery and restyles the two map-type buttons so the
 * satellite button looks selected. The satellite button becomes blue with light text, and the map
 * button becomes light with dark text.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.Color;
import android.view.View;

final class SatelliteClickListener implements View.OnClickListener {
	final MyMapActivity activity;

	SatelliteClickListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.mapView.setSatellite(true);
		this.activity.mapButton.setBackgroundColor(Color.argb(255, 249, 245,
				244));
		this.activity.mapButton.setTextColor(Color.argb(255, 26, 26, 26));
		this.activity.satelliteButton.setBackgroundColor(Color.argb(255, 112,
				136, 206));
		this.activity.satelliteButton.setTextColor(Color.argb(255, 249, 245,
				244));
	}

}
