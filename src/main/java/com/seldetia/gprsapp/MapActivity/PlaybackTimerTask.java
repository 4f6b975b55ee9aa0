/*
 * Timer task for one playback step in MyMapActivity. It runs on the timer's thread and advances
 * playbackIndex before the two calls, so both see the new index.
 */
package com.seldetia.gprsapp.MapActivity;

import java.util.TimerTask;

//used in playback
final class PlaybackTimerTask extends TimerTask{
	final MyMapActivity activity;
	PlaybackTimerTask(MyMapActivity activity){this.activity = activity;}

	public final void run() {
		activity.playbackIndex++;
		activity.selectPage(activity.playbackIndex);
		activity.advancePlayback();
	}
};
