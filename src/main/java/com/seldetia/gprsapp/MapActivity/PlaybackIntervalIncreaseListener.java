/*
 * Adds 100 to animationDuration per click while it is at most 1900, so the longest step is 2000;
 * e.g. 1900 becomes 2000 and then stays.
 */
package com.seldetia.gprsapp.MapActivity;

import android.view.View;

//slow to playback history
final class PlaybackIntervalIncreaseListener implements View.OnClickListener{
	final MyMapActivity activity;
	PlaybackIntervalIncreaseListener(MyMapActivity activity){this.activity = activity;}	

	public final void onClick(View v) {
		if (activity.animationDuration <=1900){
			activity.animationDuration+=100;
		}
	}
}
