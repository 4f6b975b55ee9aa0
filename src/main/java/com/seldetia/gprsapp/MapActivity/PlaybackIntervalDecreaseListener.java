/*
 * Speeds up playback by cutting animationDuration by 100 per click while it is at least 200, so it
 * never drops below 100; e.g. 200 becomes 100 and then stays.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;

final class PlaybackIntervalDecreaseListener implements View.OnClickListener {
	final MyMapActivity activity;

	PlaybackIntervalDecreaseListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!(activity.animationDuration < 200)) {
			activity.animationDuration = activity.animationDuration - 100;
		}
	}

}
