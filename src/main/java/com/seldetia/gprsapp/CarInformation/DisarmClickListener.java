package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.DisarmTask;

/**
 * Starts a new DisarmTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class DisarmClickListener implements android.view.View.OnClickListener {
	
	final CarInformationActivity activity;

	DisarmClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// Each click starts its own task, so two quick clicks run two DisarmTasks against the same
		// activity views.
		new DisarmTask().execute(new CarInformationActivity[] { this.activity });
	}
}
