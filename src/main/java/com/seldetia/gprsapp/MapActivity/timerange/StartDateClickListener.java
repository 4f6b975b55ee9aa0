/*
 * Opens a date picker for the start of a custom range, starting at today's date, and hands the
 * chosen date to the dialog's startDateListener.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.DatePickerDialog;
import android.view.View;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;

import java.util.Calendar;

final class StartDateClickListener implements View.OnClickListener {

	final HistoryTimeRangeDialog dialog;
	private final MyMapActivityV2 activity;

	StartDateClickListener(HistoryTimeRangeDialog dialog, MyMapActivityV2 activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, and the new picker replaces
		// any earlier one in the shared datePicker field.
		dialog.datePicker = new DatePickerDialog(activity, dialog.startDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar
				.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		dialog.datePicker.show();
	}

}
