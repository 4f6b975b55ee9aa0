/*
 * Copies the seek bar's position into playbackIndex on every progress change, whether the user
 * dragged the bar or code set it, so the next playback step reads from that position.
 */
package com.seldetia.gprsapp.MapActivity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MyMapActivity activity;

	SeekBarListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.playbackIndex = seekBar.getProgress();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
