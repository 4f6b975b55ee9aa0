// Stand-in for the Play services Projection (not a real renderer): plain linear math around the
// camera target, 256 * 2^zoom pixels for the whole 360 degrees of longitude.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	private final LatLng target;
	private final double perDegree;
	private final int width;
	private final int height;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		// Latitude scales linearly here, like longitude. The Maps API uses Web Mercator, where
		// latitude spacing grows toward the poles.
		this.perDegree = 256 * Math.pow(2, zoom) / 360;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng location) {
		return new Point((int) Math.round(width / 2.0 + (location.longitude - target.longitude) * perDegree),
				(int) Math.round(height / 2.0 - (location.latitude - target.latitude) * perDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - height / 2.0) / perDegree,
				target.longitude + (point.x - width / 2.0) / perDegree);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng southwest = fromScreenLocation(new Point(0, height));
		LatLng northeast = fromScreenLocation(new Point(width, 0));
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}
}
