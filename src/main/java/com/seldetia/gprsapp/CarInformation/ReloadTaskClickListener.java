package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CarDetailLoadTask;

/**
 * Starts a new CarDetailLoadTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class ReloadTaskClickListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	ReloadTaskClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		new CarDetailLoadTask().execute(new CarInformationActivity[] { this.activity });
	}
}
