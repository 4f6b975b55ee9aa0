/*
 * On each Timer tick, advances playbackIndex by one on the timer thread and then has the activity
 * send the playback message.
 */
package com.seldetia.gprsapp.MapActivity;

import java.util.TimerTask;

final class PlaybackTimerTaskV2 extends TimerTask {
	final MyMapActivityV2 activity;

	PlaybackTimerTaskV2(final MyMapActivityV2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.playbackIndex++;
		this.activity.sendPlaybackMessage();
	}
}
