/*
 * Map overlay that draws a 200 metre circle around the GeoPoint in center, as a translucent filled
 * disc with a darker outline, and only in the non-shadow pass.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public final class CircleOverlay extends Overlay {
	
	public GeoPoint center;

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// 转换为实地距离，以便在地图上画圆圈  
		if (!shadow) {
			Projection projection = mapView.getProjection();  
			// Converts 200 metres to pixels at the current zoom, so the circle grows and shrinks
			// as the map zooms.
			float mRadius = projection.metersToEquatorPixels(200);
	        Point p = new Point();     
	        projection.toPixels(center, p); 
	        Paint paint = new Paint();
			paint.setColor(Color.rgb(51, 219, 255));
			// setAlpha comes after setColor because setColor also replaces the alpha; 50 of 255
			// keeps the fill see-through.
			paint.setAlpha(50);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(p.x, p.y, mRadius, paint);
			// The same paint is reused for the outline, so color and alpha are set again after
			// switching to stroke.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.rgb(0, 110, 183));
			paint.setAlpha(95);
			paint.setStrokeWidth(1);
			canvas.drawCircle(p.x, p.y, mRadius, paint);
		}
		
	}
	

	
}
