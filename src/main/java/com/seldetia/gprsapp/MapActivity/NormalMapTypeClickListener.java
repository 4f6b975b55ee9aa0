/*
 * Switches the v2 map to the normal map type and swaps the two buttons' colors: the map button
 * gets the highlight style and the satellite button the plain one. SatelliteMapTypeClickListener
 * does the reverse with the same colors.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

// click to turn off the satellite image and return the map image
final class NormalMapTypeClickListener implements View.OnClickListener{
	final MyMapActivityV2 activity;
	NormalMapTypeClickListener(MyMapActivityV2 activity){this.activity = activity;}
	public final void onClick(View v) {
		activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		activity.mapTypeButton.setBackgroundColor(Color.argb(255,112,136,206));
		activity.mapTypeButton.setTextColor(Color.argb(255,249,245,244));
		activity.satelliteButton.setBackgroundColor(Color.argb(255,249,245,244));
		activity.satelliteButton.setTextColor(Color.argb(255,26,26,26));
	}
}
