/*
 * Starts playback on the activity's timer when checked and stops the timer when unchecked.
 */
package com.seldetia.gprsapp.MapActivity;

import android.widget.CompoundButton;

//play/stop playback function
final class PlaybackToggleListenerV2 implements CompoundButton.OnCheckedChangeListener{
	final MyMapActivityV2 activity;
	PlaybackToggleListenerV2(MyMapActivityV2 activity){this.activity = activity;}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //playing back
		if (isChecked) {
			activity.playing = true;
			activity.startTimer();
			// Live updates are dropped while playing back, and the receiver is unregistered only
			// when the flag says it is registered.
			if (activity.receiverRegistered) {
				activity.unregisterUpdateReceiver();
			}
		} else {//stop playback
			activity.stopTimer();
		}
	}
}
