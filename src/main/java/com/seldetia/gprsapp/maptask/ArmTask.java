/*
 * Sends the arm command for the activity's car on a background thread. It publishes 0 before the
 * command runs, then 1 if the command returns 4 and 2 for any other code. onProgressUpdate turns
 * each status into one visible view: the spinner, the success image or the fail image.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.ArmCommand;
import com.seldetia.gprsapp.command.Command;

//设置防区...
public final class ArmTask extends AsyncTask {
	private Command arm;
	private int result;
	private CarInformationActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		this.activity = ((CarInformationActivity[]) params)[0];
		publishProgress(new Integer[] { 0 });
		this.arm = new ArmCommand();

		this.result = this.arm.execute(activity.carBean.getTeId());
		// Only result code 4 counts as success; every other code is shown as failure.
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

		// Each branch sets exactly one of the three views to 0 (VISIBLE) and the other two to 8
		// (GONE).
		if (status == 0) {
			activity.armProgress.setVisibility(0);
			activity.armSucceedImage.setVisibility(8);
			activity.armFailImage.setVisibility(8);
		} else if (status == 1) {
			activity.armProgress.setVisibility(8);
			activity.armSucceedImage.setVisibility(0);
			activity.armFailImage.setVisibility(8);
		} else if (status == 2) {
			activity.armProgress.setVisibility(8);
			activity.armSucceedImage.setVisibility(8);
			activity.armFailImage.setVisibility(0);
		}
	}
}
