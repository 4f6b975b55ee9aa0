// Stand-in for the Play services Marker (not a real renderer): keeps what MarkerOptions set;
// every call after remove() is accepted and changes nothing on the map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private LatLng position;
	private boolean visible = true;
	private boolean removed;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.title = options.title;
		this.snippet = options.snippet;
		this.position = options.position;
		this.icon = options.icon;
	}

	// Stand-in plumbing, for looking at the map: the marker's image, or null.
	public Bitmap getIcon() {
		return icon == null ? null : icon.bitmap;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void showInfoWindow() {
		if (!removed && visible) {
			map.showInfoWindow(this);
		}
	}

	public void remove() {
		if (!removed) {
			removed = true;
			map.remove(this);
		}
	}
}
