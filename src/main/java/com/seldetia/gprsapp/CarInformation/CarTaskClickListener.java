package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CarAlarmLoadTask;

/**
 * Starts a new CarAlarmLoadTask for the activity on each click.
 */
final class CarTaskClickListener implements android.view.View.OnClickListener {
	
	final CarInformationActivity activity;

	CarTaskClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// A fresh task is created every time, because an AsyncTask can be executed only once.
		new CarAlarmLoadTask().execute(new CarInformationActivity[] { this.activity });
	}
}
