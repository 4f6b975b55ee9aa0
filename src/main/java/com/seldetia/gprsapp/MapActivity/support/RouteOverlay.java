/*
 * Map overlay that draws a vehicle route through the CarDetail records in points, from
 * AppState.startIndex to AppState.endIndex. Each segment runs from the previous point to the
 * current one, and the current point's speed picks its paint. Drawing happens only in the
 * non-shadow pass, and super.draw's result is returned in every case.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.model.CarDetail;

import java.util.List;

public final class RouteOverlay extends Overlay {
	
	/**
	 * Route records, each cast to CarDetail while drawing; assigned from outside before the
	 * overlay draws.
	 */
	public List points;
	private Paint highSpeedPaint;
	private Paint lowSpeedPaint;
	private Projection projection;

	@Override
	public final boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (!shadow) {
			projection = mapView.getProjection();
			// Fewer than two points cannot form a segment, so nothing is drawn.
			if (points == null || points.size() < 2) {
				return super.draw(canvas, mapView, shadow, when);
			}
			Point startPoint = new Point();
			// Degrees are scaled by 1e6 and truncated to integer microdegrees, e.g. 22.5 becomes
			// 22500000.
			GeoPoint startGeoPoint = new GeoPoint((int) (Float.parseFloat(((CarDetail) points.get(AppState.startIndex)).latitude) * 1e6),
					(int) (Float.parseFloat(((CarDetail) points.get(AppState.startIndex)).longitude) * 1e6));
			projection.toPixels(startGeoPoint, startPoint);
			// endIndex is inclusive and the size check keeps i inside the list. The first pass
			// uses startIndex itself, so its segment has zero length.
			for (int i = AppState.startIndex; i <= AppState.endIndex && i < points.size(); i++) {
				Point endPoint = new Point();// 终点
				// 速度达到 60 的路段用高速画笔
				if (Float.parseFloat(((CarDetail) points.get(i)).speed) >= 60) {
					GeoPoint endGeoPoint = new GeoPoint((int) (Float.parseFloat(((CarDetail) points.get(i)).latitude) * 1e6),
							(int) (Float.parseFloat(((CarDetail) points.get(i)).longitude) * 1e6));
					projection.toPixels(endGeoPoint, endPoint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
							endPoint.y, highSpeedPaint);
				} else {
					GeoPoint endGeoPoint = new GeoPoint((int) (Float.parseFloat(((CarDetail) points.get(i)).latitude) * 1e6),
							(int) (Float.parseFloat(((CarDetail) points.get(i)).longitude) * 1e6));
					projection.toPixels(endGeoPoint, endPoint);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, lowSpeedPaint);
				}
				// The current end becomes the next start, chaining the segments into one line.
				startPoint = endPoint;
			}
			
			
		}
		return super.draw(canvas, mapView, shadow, when);
	}

}
