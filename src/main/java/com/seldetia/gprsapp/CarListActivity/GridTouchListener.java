package com.seldetia.gprsapp.CarListActivity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes only ACTION_MOVE (2) and lets taps through to the item click listener.
 */
final class GridTouchListener implements android.view.View.OnTouchListener {
	
	final CarListActivity activity;

	GridTouchListener(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Swallow move events so the menu grid does not scroll
		return 2 == paramMotionEvent.getAction();
	}
}
