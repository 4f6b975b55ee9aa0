package com.seldetia.gprsapp.MapActivity;

import android.view.MotionEvent;
import android.view.View;

final class TimeSelectTouchListener implements View.OnTouchListener {
	final MyMapActivity activity;

	TimeSelectTouchListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the first touch enters history mode; later touches are consumed without clearing
		// again.
		if (!this.activity.historyMode) {
			// historyMode is set before clearing. Only resetting it elsewhere lets a later touch
			// run this block again.
			this.activity.historyMode = true;
			this.activity.clearHistory();
			this.activity.resetPlayback();
		}
		// Returning true consumes every touch, so the time text itself never receives these events.
		return true;
	}

}
