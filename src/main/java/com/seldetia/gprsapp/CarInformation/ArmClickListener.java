package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.ArmTask;

/**
 * Starts a new ArmTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class ArmClickListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	ArmClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// The activity is the only element of the parameter array, and ArmTask reads it back as
		// element 0.
		new ArmTask().execute(new CarInformationActivity[] { this.activity });
	}
}
