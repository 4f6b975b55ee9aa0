/*
 * Opens a time picker for the end of a custom range at the current hour and minute, and passes the
 * choice to the dialog's endTimeListener.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.TimePickerDialog;
import android.view.View;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;

import java.util.Calendar;

final class EndTimeClickListener implements View.OnClickListener {

	final HistoryTimeRangeDialog dialog;
	private final MyMapActivityV2 activity;

	EndTimeClickListener(HistoryTimeRangeDialog historytimerangedialog, MyMapActivityV2 activity) {
		dialog = historytimerangedialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The final true selects the 24-hour view, and the picker replaces any earlier one in the
		// shared timePicker field.
		dialog.timePicker = new TimePickerDialog(activity, dialog.endTimeListener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar
				.getInstance().get(Calendar.MINUTE), true);
		dialog.timePicker.show();
	}

}
