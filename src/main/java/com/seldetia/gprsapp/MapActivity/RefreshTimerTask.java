package com.seldetia.gprsapp.MapActivity;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final MyMapActivityV2 activity;

	RefreshTimerTask(final MyMapActivityV2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Advances one point per tick; the handler bounds-checks the index, so running past the
		// end just stops drawing.
		this.activity.playbackIndex++;
		this.activity.sendPlaybackMessage();
	}
}
