/*
 * Starts history mode on a touch. The first touch outside history mode stops playback, clears the
 * track and opens a time-item dialog. Later touches do nothing until historyMode is reset.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.MotionEvent;
import android.view.View;

import com.seldetia.gprsapp.MapActivity.timerange.TimeItemSelectDialog;

final class DialogTouchListener implements View.OnTouchListener {
	final MyMapActivityV2 activity;

	DialogTouchListener(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!this.activity.historyMode) {
			this.activity.historyMode = true;
			this.activity.stopPlayback();
			this.activity.clearTrack();
			TimeItemSelectDialog timeItemSelectDialog = new TimeItemSelectDialog(
					activity);
			timeItemSelectDialog.setCanceledOnTouchOutside(false);
			timeItemSelectDialog.show();
		}
		// Consumes every touch event.
		return true;
	}

}
