/*
 * Shared list of CarDetail points plus a current index into that list; getLatLngs turns each
 * point's text latitude and longitude into map coordinates, in list order.
 */
package com.seldetia.gprsapp.cache;

import com.google.android.gms.maps.model.LatLng;
import com.seldetia.gprsapp.model.CarDetail;

import java.util.ArrayList;

public final class TrackPoints {
	private static TrackPoints instance = null;
	private ArrayList<CarDetail> points;
	private int index;
	
	public TrackPoints() {
		points = new ArrayList();
	}
	
	public static TrackPoints getInstance() {
		if(instance==null) {
			instance = new TrackPoints();
		}
		return instance;
	}
	
	public final void setIndex(int i) {
		index = i;
	}

	public final ArrayList<CarDetail> getPoints() {
		return points;
	}

	public final int getIndex() {
		return index;
	}
	
	/**
	 * Each string is parsed with Double.valueOf, so 22.5 in text becomes 22.5. A non-numeric
	 * string throws NumberFormatException and a null one throws NullPointerException, which aborts
	 * the whole conversion.
	 */
	public final ArrayList getLatLngs() {
		ArrayList list = new ArrayList();
		for(int i=0;i<points.size();i++) {
			String lat = points.get(i).latitude;
			String lng = points.get(i).longitude;
			double dlat = Double.valueOf(lat).doubleValue();
			double dlng =Double.valueOf(lng).doubleValue();
			list.add(new LatLng(dlat,dlng));
		}
		return list;
	}
}
