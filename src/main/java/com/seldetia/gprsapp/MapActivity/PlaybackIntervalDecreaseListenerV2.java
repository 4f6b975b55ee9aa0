/*
 * Shortens the activity's playback interval by 100 on each click while it is at least 200, so this
 * listener never takes it below 100.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;

//fast to playback history
final class PlaybackIntervalDecreaseListenerV2 implements View.OnClickListener{
	final MyMapActivityV2 activity;
	PlaybackIntervalDecreaseListenerV2(MyMapActivityV2 activity){this.activity = activity;}

	public final void onClick(View v) {
		if (activity.playbackInterval >= 200) {
			activity.playbackInterval -= 100;
		}
	}
}
