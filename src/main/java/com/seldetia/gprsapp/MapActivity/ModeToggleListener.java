/*
 * Switches MyMapActivity between history mode and live mode from a toggle. Checking it locks
 * orientation, shows the time selector and unregisters live updates. Unchecking it unlocks
 * orientation, hides the history views, stops playback, clears overlays, redraws the car at zoom
 * 16 and registers live updates again.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;
import android.widget.CompoundButton;

final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MyMapActivity activity;

	ModeToggleListener(final MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			MyMapActivity.lockOrientation(this.activity);
			this.activity.timeSelectLayout.setVisibility(View.VISIBLE);
			this.activity.timeSelectLayout.requestFocus();
			this.activity.unregisterUpdateReceiver();
		} else {
			MyMapActivity.unlockOrientation(this.activity);
			this.activity.timeSelectLayout.setVisibility(View.GONE);
			this.activity.playHistoryTool.setVisibility(View.GONE);
			this.activity.queryingLayout.setVisibility(View.GONE);
			this.activity.stopPlayback();
			this.activity.overlays.clear();
			this.activity.mapController.setZoom(16);
			this.activity.addCarOverlay();
			this.activity.registerUpdateReceiver();
			// Clearing historyMode lets the time selector's touch listener start a new history
			// session on its next touch.
			this.activity.historyMode = false;
		}
	}
}
