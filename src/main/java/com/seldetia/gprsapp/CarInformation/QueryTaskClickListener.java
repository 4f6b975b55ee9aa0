package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CarLastStateLoadTask;

/**
 * Starts a new CarLastStateLoadTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class QueryTaskClickListener implements android.view.View.OnClickListener {
	
	final CarInformationActivity activity;

	QueryTaskClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		new CarLastStateLoadTask().execute(new CarInformationActivity[] { this.activity });
	}
}
