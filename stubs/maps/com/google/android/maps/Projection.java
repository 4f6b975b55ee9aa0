// Stand-in for the Google Maps add-on Projection (not a real renderer): plain linear math around
// the map centre, 256 * 2^zoom pixels for the whole 360 degrees of longitude.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private static final double EQUATOR_METERS = 40075016.686;
	private final GeoPoint center;
	private final int zoom;
	private final int width;
	private final int height;

	Projection(GeoPoint center, int zoom, int width, int height) {
		this.center = center;
		this.zoom = zoom;
		this.width = width;
		this.height = height;
	}

	private double worldPixels() {
		return 256 * Math.pow(2, zoom);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double perDegree = worldPixels() / 360;
		double dLon = (in.getLongitudeE6() - (double) center.getLongitudeE6()) / 1e6;
		double dLat = (in.getLatitudeE6() - (double) center.getLatitudeE6()) / 1e6;
		// Latitude uses the longitude scale, while the library stretches it by Mercator.
		out.x = (int) Math.round(width / 2.0 + dLon * perDegree);
		out.y = (int) Math.round(height / 2.0 - dLat * perDegree);
		return out;
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldPixels() / EQUATOR_METERS);
	}
}
