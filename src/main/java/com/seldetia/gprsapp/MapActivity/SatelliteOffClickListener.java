/*
 * Turns satellite imagery off on the older MyMapActivity's MapView, highlights its map button and
 * gives the satellite button the plain colors.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.Color;
import android.view.View;

final class SatelliteOffClickListener implements View.OnClickListener{
	final MyMapActivity activity;
	SatelliteOffClickListener(MyMapActivity activity){this.activity = activity;}
	public final void onClick(View v) {

		activity.mapView.setSatellite(false);
		activity.mapButton.setBackgroundColor(Color.argb(255,112,136,206));
		activity.mapButton.setTextColor(Color.argb(255,249,245,244));
		activity.satelliteButton.setBackgroundColor(Color.argb(255,249,245,244));
		activity.satelliteButton.setTextColor(Color.argb(255,26,26,26));
	}
}
