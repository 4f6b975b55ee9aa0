package com.seldetia.gprsapp.CarInformation;

import android.view.View;

import com.seldetia.gprsapp.maptask.CutOilTask;

/**
 * Starts a new CutOilTask on each click. An AsyncTask runs only once, so one is made per
 * click.
 */
final class CutOilClickListener implements
	android.view.View.OnClickListener {
	

	final CarInformationActivity activity;

	CutOilClickListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		// CutOilTask casts its parameters back to CarInformationActivity[], so an Object[] here
		// would throw ClassCastException in the worker.
		new CutOilTask()
				.execute(new CarInformationActivity[] { this.activity });
	}
}
