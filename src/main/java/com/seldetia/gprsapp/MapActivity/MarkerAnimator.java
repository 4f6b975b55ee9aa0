/*
 * Slides a map marker from a start position to an end position over a fixed duration. It does this
 * by re-posting itself to a Handler every 16 ms, and sets the marker's visibility once the
 * interpolated fraction reaches 1.
 */
package com.seldetia.gprsapp.MapActivity;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerAnimator implements Runnable {

	private final Interpolator interpolator;
	private final long startTime;
	private final long duration;
	private final Marker marker;
	private final LatLng endPosition;
	private final LatLng startPosition;
	private final boolean hideOnEnd;
	private final Handler handler;
	final MyMapActivityV2 activity;

	MarkerAnimator(final MyMapActivityV2 activity,
			final long startTime, final Interpolator interpolator,
			final long duration, final LatLng endPosition,
			final LatLng startPosition, final Marker marker, final Handler handler) {
		this.activity = activity;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.duration = duration;
		this.endPosition = endPosition;
		this.startPosition = startPosition;
		this.marker = marker;
		this.handler = handler;
		// hideOnEnd is always true here, so the marker is hidden when the animation finishes.
		this.hideOnEnd = true;
	}

	@Override
	public void run() {
		final long elapsed = SystemClock.uptimeMillis() - this.startTime;
		final float t = this.interpolator
				.getInterpolation((float) elapsed / this.duration);

		// Each axis is a linear blend weighted by t. For example, t = 0.25 moving from longitude
		// 100 to 104 gives 0.25*104 + 0.75*100 = 101.
		final double longitude = t * this.endPosition.longitude + (1f - t)
				* this.startPosition.longitude;
		final double latitude = t * this.endPosition.latitude + (1f - t)
				* this.startPosition.latitude;

		this.marker.setPosition(new LatLng(latitude, longitude));

		// Reschedules about once per frame until the interpolated fraction reaches 1.
		if (t < 1f) {
			this.handler.postDelayed(this, 16L);
		} else {
			if (this.hideOnEnd) {
				this.marker.setVisible(false);
			} else {
				this.marker.setVisible(true);
			}
		}
	}

}
