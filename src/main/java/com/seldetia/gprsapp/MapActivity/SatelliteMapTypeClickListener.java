/*
 * Switches the v2 map to satellite imagery, giving the satellite button the highlight colors and
 * the map button the plain ones, the reverse of NormalMapTypeClickListener.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

final class SatelliteMapTypeClickListener implements View.OnClickListener{
	final MyMapActivityV2 activity;
	SatelliteMapTypeClickListener(MyMapActivityV2 activity){this.activity = activity;}
	public final void onClick(View view) {
		activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		activity.mapTypeButton.setBackgroundColor(Color.argb(255,249,245,244));
		activity.mapTypeButton.setTextColor(Color.argb(255,26,26,26));
		activity.satelliteButton.setBackgroundColor(Color.argb(255,112,136,206));
		activity.satelliteButton.setTextColor(Color.argb(255,249,245,244));
	}
}
