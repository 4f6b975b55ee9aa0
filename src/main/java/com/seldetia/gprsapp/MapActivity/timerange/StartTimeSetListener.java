/*
 * Writes the time picked for the start of the range into the dialog's start time field as hour,
 * colon, minute.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final HistoryTimeRangeDialog dialog;

	StartTimeSetListener(HistoryTimeRangeDialog historytimerangedialog) {
		dialog = historytimerangedialog;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// There is no zero padding, so 14 and 7 give 14:7.
		dialog.startTimeEdit.setText(new StringBuilder().append(hourOfDay).append(":").append(minute).toString());
	}

}
