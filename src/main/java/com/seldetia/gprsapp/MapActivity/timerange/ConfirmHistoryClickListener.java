/*
 * Handles the confirm button of the custom range dialog. It joins each date field with its time
 * field, rejects an end earlier than the start with a toast, and otherwise, once all four fields
 * hold text, starts a HistoryRouteLoadTask and closes the dialog.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.view.View;
import android.widget.Toast;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.maptask.HistoryRouteLoadTask;
import com.seldetia.gprsapp.tool.TimeUtil;
import com.seldetia.simon.LoginActivity.R;

final class ConfirmHistoryClickListener implements View.OnClickListener {

	private final MyMapActivityV2 activity;
	final HistoryTimeRangeDialog dialog;
	ConfirmHistoryClickListener(HistoryTimeRangeDialog historytimerangedialog, MyMapActivityV2 activity) {
		dialog = historytimerangedialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Builds text as date, a space, then time, which isEndBeforeStart parses with the
		// yyyy-MM-dd HH:mm pattern.
		String startDateTime = new StringBuilder().append(dialog.startDateEdit.getText().toString()).append(" ").append(
				dialog.startTimeEdit.getText().toString()).toString();
		String endDateTime = new StringBuilder().append(dialog.endDateEdit.getText().toString()).append(" ").append(
				dialog.endTimeEdit.getText().toString()).toString();
		// The order check runs before the emptiness check, and in both failing cases the dialog
		// stays open so the user can correct the fields.
		if (HistoryTimeRangeDialog.isEndBeforeStart(startDateTime, endDateTime))
			Toast.makeText(dialog.getContext(), R.string.time_range_error, 0).show();
		else if (dialog.startDateEdit.getText().toString().length() > 0 && dialog.startTimeEdit.getText().toString().length() > 0
				&& dialog.endDateEdit.getText().toString().length() > 0 && dialog.endTimeEdit.getText().toString().length() > 0) {
			// Logs the range, then hands the task the activity and one string: the car's getTeId
			// value, a comma, then the text from TimeUtil.toEpochRange.
			Logger.debug(getClass().toString(), (new StringBuilder()).append("start=").append(startDateTime).append(",end=").append(endDateTime).toString());
			(new HistoryRouteLoadTask()).execute(
				activity, (new StringBuilder()).append(activity.carBean.getTeId()).append(",").append(TimeUtil.toEpochRange(startDateTime, endDateTime)).toString()
			);
			// The dialog closes only after the task has been started.
			dialog.dismiss();
		}
	}

}
