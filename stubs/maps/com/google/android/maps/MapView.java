// Stand-in for the Google Maps add-on MapView (not a real renderer): a plain ViewGroup that keeps a
// centre and zoom, places each child at its GeoPoint plus offset, draws its overlays over a plain
// colour, and shows zoom in/out buttons at its bottom right when the built-in controls are on.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean satellite;
	private ZoomControls zoomControls;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(v -> controller.setZoom(Math.min(zoom + 1, 21)));
			zoomControls.setOnZoomOutClickListener(v -> controller.setZoom(Math.max(zoom - 1, 1)));
			addView(zoomControls);
		}
		if (zoomControls != null) {
			zoomControls.setVisibility(on ? VISIBLE : GONE);
		}
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(center, zoom, getWidth(), getHeight());
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (child == zoomControls) {
				child.layout(getWidth() - w, getHeight() - h, getWidth(), getHeight());
				continue;
			}
			Point p = new Point(getWidth() / 2, getHeight() / 2);
			int alignment = Gravity.CENTER;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				if (params.point != null) {
					projection.toPixels(params.point, p);
				}
				p.offset(params.x, params.y);
				alignment = params.alignment;
			}
			int left = p.x - w / 2;
			// Only BOTTOM_CENTER is told apart here: any other alignment centres the child on its
			// point, whereas the Maps add-on's LayoutParams can also place a child by its left,
			// right or top edge.
			int top = alignment == LayoutParams.BOTTOM_CENTER ? p.y - h : p.y - h / 2;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat colour stands in for the map tiles that the Maps add-on draws, and setSatellite
		// only switches between two such colours, with no imagery.
		canvas.drawColor(satellite ? Color.rgb(46, 74, 52) : Color.rgb(232, 228, 216));
		long when = getDrawingTime();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, when);
			overlay.draw(canvas, this, false, when);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
