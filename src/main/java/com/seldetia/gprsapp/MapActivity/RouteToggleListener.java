/*
 * Switches MyMapActivityV2 between route history and live mode from a toggle. Checking it locks
 * orientation, shows the history time selector and unregisters live updates. Unchecking it unlocks
 * orientation, hides the history views, stops the timer, removes the track line and clears the
 * track, then resumes live updates.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;
import android.widget.CompoundButton;

final class RouteToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MyMapActivityV2 activity;

	RouteToggleListener(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			this.activity.lockScreenOrientation();
			this.activity.historyTimeSelect.setVisibility(View.VISIBLE);
			this.activity.historyTimeSelect.requestFocus();
			this.activity.unregisterUpdateReceiver();
		} else {
			this.activity.unlockScreenOrientation();
			this.activity.historyTimeSelect.setVisibility(View.GONE);
			this.activity.toolLayout.setVisibility(View.GONE);
			this.activity.queryingLayout.setVisibility(View.GONE);
			this.activity.stopTimer();
			// trackLine may be null, so it is removed only when it is present.
			if (this.activity.trackLine!=null) {
				this.activity.trackLine.remove();
			}
			this.activity.clearTrack();
			this.activity.registerUpdateReceiver();
			this.activity.historyMode = false;
		}
	}
}
