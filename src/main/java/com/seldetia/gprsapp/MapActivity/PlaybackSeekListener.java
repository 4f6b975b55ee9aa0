/*
 * Keeps the playback position in step with the seek bar. Any progress change, whether by the user
 * or by code such as resetPlayback, copies the progress into playbackIndex.
 */
package com.seldetia.gprsapp.MapActivity;

import android.widget.SeekBar;

final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener{
	final MyMapActivityV2 activity;
	PlaybackSeekListener(MyMapActivityV2 activity){this.activity = activity;}
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.playbackIndex = seekBar.getProgress();
	}
}
