package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CarStatusLoadTask;

/**
 * Starts a new CarStatusLoadTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class UpdateTaskClickListener implements
	android.view.View.OnClickListener {
	

	final CarInformationActivity activity;

	UpdateTaskClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		new CarStatusLoadTask()
				.execute(new CarInformationActivity[] { this.activity });
	}
}
