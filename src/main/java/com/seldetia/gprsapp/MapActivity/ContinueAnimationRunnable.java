/*
 * Restarts the car marker's frame animation only if it has stopped. The marker's drawable must be
 * an AnimationDrawable, or the cast throws.
 */
package com.seldetia.gprsapp.MapActivity;

import android.graphics.drawable.AnimationDrawable;

final class ContinueAnimationRunnable implements Runnable{
	final MyMapActivity activity;
	ContinueAnimationRunnable(MyMapActivity activity){this.activity = activity;}
	public final void run() {
		AnimationDrawable loadingAnimation = (AnimationDrawable) activity.carMarker.getDrawable();
		if (!loadingAnimation.isRunning()){
			loadingAnimation.start();	
		}
	}
}
