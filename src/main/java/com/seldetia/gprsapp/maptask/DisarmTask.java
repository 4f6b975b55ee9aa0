/*
 * Sends the disarm command for the activity's car from the background. It publishes status 0
 * first, then 1 or 2 depending on whether the command returned 4. onProgressUpdate keeps exactly
 * one of the disarm spinner, success image or fail image visible.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.DisarmCommand;

//解除防区...
public final class DisarmTask extends AsyncTask {
	private Command disarm;
	private int result;
	private CarInformationActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		activity = ((CarInformationActivity[]) params)[0];
		publishProgress(new Integer[] { 0 });
		this.disarm = new DisarmCommand();

		this.result = this.disarm.execute(activity.carBean.getTeId());
		// A command result of 4 means success; all other results show the fail image.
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

		// Visibility 0 is VISIBLE and 8 is GONE, so each status leaves a single view showing.
		if (status == 0) {
			activity.disarmProgress.setVisibility(0);
			activity.disarmSucceedImage.setVisibility(8);
			activity.disarmFailImage.setVisibility(8);
		} else if (status == 1) {
			activity.disarmProgress.setVisibility(8);
			activity.disarmSucceedImage.setVisibility(0);
			activity.disarmFailImage.setVisibility(8);
		} else if (status == 2) {
			activity.disarmProgress.setVisibility(8);
			activity.disarmSucceedImage.setVisibility(8);
			activity.disarmFailImage.setVisibility(0);
		}
	}
}
