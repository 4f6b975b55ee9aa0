/*
 * Sends the cut-oil command, which the file's own comment calls activating anti-theft, for the
 * activity's car. It reports 0 while the command runs, then 1 for result 4 or 2 for anything else.
 * These statuses switch the immobilizer-on spinner, success icon and fail icon.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.CutOilCommand;
import com.seldetia.gprsapp.command.Command;

//激活防盗。。。
public final class CutOilTask extends AsyncTask {
	private CarInformationActivity activity;
	private Command cutOil;
	private int result;

	@Override
	protected Object doInBackground(Object... params) {
		activity = ((CarInformationActivity[]) params)[0];
		publishProgress(new Integer[] { 0 });
		this.cutOil = new CutOilCommand();
		result = this.cutOil.execute(activity.carBean.getTeId());
		// Return code 4 is the only success value; any other code, including errors, shows the
		// fail icon.
		if (result == 4) {
			publishProgress(new Integer[] { 1 });
		} else {
			publishProgress(new Integer[] { 2 });
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		int status = ((Integer[]) values)[0];

		// Status 0 shows only the spinner. Status 1 and status 2 hide it and show exactly one
		// result icon.
		if (status == 0) {
			activity.activateImmobilizerProgress.setVisibility(0);
			activity.immobilizerOnSucceed.setVisibility(8);
			activity.immobilizerOnFail.setVisibility(8);
		} else if (status == 1) {
			activity.activateImmobilizerProgress.setVisibility(8);
			activity.immobilizerOnSucceed.setVisibility(0);
			activity.immobilizerOnFail.setVisibility(8);
		} else if (status == 2) {
			activity.activateImmobilizerProgress.setVisibility(8);
			activity.immobilizerOnSucceed.setVisibility(8);
			activity.immobilizerOnFail.setVisibility(0);
		}
	}
}
