/*
 * Sends the restore-oil command in the background. Each click runs a fresh RestoreOilTask with the
 * activity as its only parameter, because an AsyncTask can be executed only once.
 */
package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.RestoreOilTask;

/**
 * Starts a new RestoreOilTask for the activity on each click.
 */
final class RestoreOilClickListener implements android.view.View.OnClickListener {
	
	final CarInformationActivity activity;

	RestoreOilClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		new RestoreOilTask().execute(new CarInformationActivity[] { this.activity });
	}
}
