// Stand-in for the Play services GoogleMap (not a real renderer): it keeps markers and polylines
// in lists, the camera target and zoom, the map type and the listeners; the shown info window is
// the adapter's view, added to the fragment's FrameLayout, and a tap on it goes to the listener.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private FrameLayout view; // the fragment's view, null while it has none
	private Marker infoWindowMarker;
	private View infoWindow;

	GoogleMap() {
	}

	void setView(FrameLayout newView) {
		removeInfoWindowView();
		view = newView;
		if (view == null) {
			return;
		}
		showMapType();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && mapClickListener != null) {
					Point point = new Point((int) event.getX(), (int) event.getY());
					mapClickListener.onMapClick(getProjection().fromScreenLocation(point));
				}
				return true;
			}
		});
		if (infoWindowMarker != null) {
			showInfoWindow(infoWindowMarker);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stores the flag. The Maps API would also show the my-location layer and button.
		myLocationEnabled = enabled;
	}

	public void setMapType(int type) {
		mapType = type;
		// Only recolours the stub's view background, where the Maps API switches the map tiles.
		showMapType();
	}

	private void showMapType() {
		if (view != null) {
			view.setBackgroundColor(mapType == MAP_TYPE_NORMAL ? Color.rgb(232, 228, 216)
					: mapType == MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 52) : Color.rgb(70, 96, 74));
		}
	}

	public int getMapType() {
		return mapType;
	}

	// Stand-in plumbing, for looking at the map: the markers on it, oldest first.
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(new CameraPosition(target, zoom));
		}
	}

	public void animateCamera(CameraUpdate update) {
		// Jumps at once, like moveCamera, where the Maps API animates the move over time.
		moveCamera(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
	}

	// Stand-in plumbing, called by Marker.showInfoWindow(): shows the adapter's view for the marker.
	public void showInfoWindow(final Marker marker) {
		removeInfoWindowView();
		infoWindowMarker = marker;
		if (view == null || infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			return;
		}
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		infoWindow = window;
	}

	// Stand-in plumbing, called by Marker.remove(): drops the marker and its info window.
	public void remove(Marker marker) {
		markers.remove(marker);
		if (marker == infoWindowMarker) {
			removeInfoWindowView();
			infoWindowMarker = null;
		}
	}

	// Stand-in plumbing, called by Polyline.remove().
	public void remove(Polyline polyline) {
		polylines.remove(polyline);
	}

	private void removeInfoWindowView() {
		if (infoWindow != null && infoWindow.getParent() instanceof ViewGroup) {
			((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
		}
		infoWindow = null;
	}
}
