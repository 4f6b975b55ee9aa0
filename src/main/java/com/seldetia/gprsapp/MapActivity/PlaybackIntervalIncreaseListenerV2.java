/*
 * Raises playbackInterval by 100 on each click unless it is already above 1900, so 1900 becomes
 * 2000 and 2000 stays the same.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;

final class PlaybackIntervalIncreaseListenerV2 implements View.OnClickListener {
	final MyMapActivityV2 activity;

	PlaybackIntervalIncreaseListenerV2(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!(activity.playbackInterval > 1900)) {
			activity.playbackInterval = activity.playbackInterval + 100;
		}
	}

}
