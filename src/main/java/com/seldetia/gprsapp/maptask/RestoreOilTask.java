/*
 * Sends the restore-oil command, which the file's own comment calls releasing anti-theft, for the
 * activity's car. It publishes 0 before the call, then 1 when the command returns 4 and 2
 * otherwise. onProgressUpdate switches the immobilizer-off spinner, success view and fail view to
 * match.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.RestoreOilCommand;

//解除防盗...
public final class RestoreOilTask extends AsyncTask {
	private Command restoreOil;
	private int result;
	private CarInformationActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		activity = ((CarInformationActivity[]) params)[0];
		publishProgress(new Integer[] { 0 });
		this.restoreOil = new RestoreOilCommand();

		this.result = this.restoreOil.execute(activity.carBean.getTeId());
		// Only 4 is treated as success; any other return value is reported as failure.
		if (this.result == 4) {
			publishProgress(new Integer[] { 1 });
		} else {
			publishProgress(new Integer[] { 2 });
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		int status = ((Integer[]) values)[0];

		// Each status makes one view VISIBLE (0) and the other two GONE (8), so the spinner and
		// the result views never overlap.
		if (status == 0) {
			activity.deactivateImmobilizerProgress.setVisibility(0);
			activity.immobilizerOffSucceed.setVisibility(8);
			activity.immobilizerOffFail.setVisibility(8);
		} else if (status == 1) {
			activity.deactivateImmobilizerProgress.setVisibility(8);
			activity.immobilizerOffSucceed.setVisibility(0);
			activity.immobilizerOffFail.setVisibility(8);
		} else if (status == 2) {
			activity.deactivateImmobilizerProgress.setVisibility(8);
			activity.immobilizerOffSucceed.setVisibility(8);
			activity.immobilizerOffFail.setVisibility(0);
		}
	}
}
