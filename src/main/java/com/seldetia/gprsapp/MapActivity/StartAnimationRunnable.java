/*
 * Starts the frame animation of MyMapActivity's location marker. The marker's drawable must be an
 * AnimationDrawable, or the cast throws.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable{
	final MyMapActivity activity;
	StartAnimationRunnable(MyMapActivity activity){this.activity = activity;}

	public final void run() {
		AnimationDrawable loadingAnimation = (AnimationDrawable) activity.myLocationMarker.getDrawable();

		loadingAnimation.start();
	}
}
