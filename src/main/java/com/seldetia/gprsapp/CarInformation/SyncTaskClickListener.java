package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CarTrackLoadTask;

/**
 * Starts a new CarTrackLoadTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class SyncTaskClickListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	SyncTaskClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		new CarTrackLoadTask().execute(new CarInformationActivity[] { this.activity });
	}
}
