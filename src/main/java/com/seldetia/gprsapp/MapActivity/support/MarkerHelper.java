/*
 * Turns a list of CarDetail records into non-draggable markers on the activity's map. Each marker
 * is titled with the activity's car number, and the added markers are appended to the activity's
 * markers list in list order.
 */
package com.seldetia.gprsapp.MapActivity.support;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.tool.TimeFormatter;

import java.util.ArrayList;

public final class MarkerHelper {
	
	public static void addMarkers(MyMapActivityV2 baseActivity, ArrayList arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			// Coordinates, time and speed arrive as strings; one that does not parse throws and
			// ends the loop, leaving earlier markers already added.
			float lat = Float.parseFloat(((CarDetail) arrayList.get(i)).latitude);
			float lon = Float.parseFloat(((CarDetail) arrayList.get(i)).longitude);
			LatLng point = new LatLng(lat, lon);
			// 时间戳为秒，补 "000" 转为毫秒
			String time = TimeFormatter.formatTimestamp(Long.parseLong(((CarDetail) arrayList.get(i)).time + "000"));
			// Parsed as an int, so a decimal speed string such as "60.5" does not parse.
			int speed = Integer.parseInt(((CarDetail) arrayList.get(i)).speed);
			MarkerOptions markerOptions = new MarkerOptions(); 
			markerOptions.title(baseActivity.carBean.getCarNum());
			// Snippet is time, speed and coordinates joined by semicolons, e.g.
			// time;45;(22.5,113.9).
			markerOptions.snippet(time + ";" + speed + ";" + "(" + lat + "," + lon +")");
			markerOptions.position(point);
			markerOptions.draggable(false);
			Marker marker = baseActivity.map.addMarker(markerOptions);
			baseActivity.markers.add(marker);
		}
	}

}
