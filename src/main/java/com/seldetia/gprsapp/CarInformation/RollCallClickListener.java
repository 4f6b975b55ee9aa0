package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.RollCallTask;

/**
 * Starts a new RollCallTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class RollCallClickListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	RollCallClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// The array's runtime type must stay CarInformationActivity[], because RollCallTask casts
		// its parameters to that type.
		new RollCallTask().execute(new CarInformationActivity[] { this.activity });
	}
}
