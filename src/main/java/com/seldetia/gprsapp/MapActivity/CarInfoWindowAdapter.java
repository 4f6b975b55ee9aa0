/*
 * Builds the whole info window for a car marker from its title and a snippet of update time, speed
 * and address joined by ";", which is the format showCarMarker in MyMapActivityV2 writes.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.simon.LoginActivity.R;

final class CarInfoWindowAdapter implements InfoWindowAdapter{
	LayoutInflater inflater=null;
	CarInfoWindowAdapter(LayoutInflater inflater){this.inflater = inflater;}
	public final View getInfoWindow(Marker marker) {

		// R.layout.infowindow为自定义的popup的layout文件
		View v = inflater.inflate(R.layout.infowindow, null);
		TextView textView;
		//set car's name
		textView = (TextView) v.findViewById(R.id.map_car_name);
		textView.setText(marker.getTitle());
		//set update time
		textView = (TextView) v.findViewById(R.id.map_car_update_time);
		textView.setText(marker.getSnippet().toString().split(";")[0]);
		//set speed
		textView = (TextView) v.findViewById(R.id.map_car_speed);
		// The second snippet field must parse as an integer. A negative speed shows the inactive
		// text instead of speed and unit, so a snippet "t;-1;addr" prints no number.
		int speed = Integer.parseInt(marker.getSnippet().toString().split(";")[1]);
		if(speed>=0)
			textView.setText(MyApplication.getInstance().getString(R.string.speed)	+ marker.getSnippet().toString().split(";")[1] +MyApplication.getInstance().getString(R.string.speed_unit));
		else
			textView.setText(MyApplication.getInstance().getString(R.string.inactive_speed));
		//set location
		textView = (TextView) v.findViewById(R.id.map_car_address);
		textView.setText(marker.getSnippet().toString().split(";")[2]);
		return v;
	}

	/**
	 * The map asks for contents only when getInfoWindow returns null, and getInfoWindow here
	 * always returns a view.
	 */
	public final View getInfoContents(Marker marker) {
		return null;
	}

}
