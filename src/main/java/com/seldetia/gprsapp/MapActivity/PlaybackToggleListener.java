/*
 * Starts or stops playback in MyMapActivity from the toggle's checked state.
 */
package com.seldetia.gprsapp.MapActivity;

import android.widget.CompoundButton;

final class PlaybackToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MyMapActivity activity;

	PlaybackToggleListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			MyMapActivity.setPlaying(this.activity);
			this.activity.startPlayback();
			// The update receiver is unregistered when playback starts, so update broadcasts are
			// not received during playback.
			if (this.activity.registered) {
				this.activity.unregisterUpdateReceiver();
			}
		} else {
			this.activity.stopPlayback();
		}
	}
}
