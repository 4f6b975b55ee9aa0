/*
 * Sends a manual position request for the activity's car on a background thread. It reports 0
 * while the request runs, then 1 if the command returns 4 and 2 otherwise. onProgressUpdate maps
 * these statuses onto the poll spinner, success image and fail image.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.RollCallCommand;

//手动查询位置...
public final class RollCallTask extends AsyncTask {
	private Command rollCall;
	private int result;
	private CarInformationActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		activity = ((CarInformationActivity[]) params)[0];
		publishProgress(new Integer[] { 0 });
		this.rollCall = new RollCallCommand();

		this.result = this.rollCall.execute(activity.carBean.getTeId());
		// Result 4 is the only success value; every other result shows the fail image.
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

		// Exactly one of the three poll views is left at 0 (VISIBLE) per status; the others are
		// set to 8 (GONE).
		if (status == 0) {
			activity.pollPositionProgress.setVisibility(0);
			activity.pollPositionSucceedImage.setVisibility(8);
			activity.pollPositionFailImage.setVisibility(8);
		} else if (status == 1) {
			activity.pollPositionProgress.setVisibility(8);
			activity.pollPositionSucceedImage.setVisibility(0);
			activity.pollPositionFailImage.setVisibility(8);
		} else if (status == 2) {
			activity.pollPositionProgress.setVisibility(8);
			activity.pollPositionSucceedImage.setVisibility(8);
			activity.pollPositionFailImage.setVisibility(0);
		}
	}
}
