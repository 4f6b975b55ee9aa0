/*
 * Writes the time picked for the end of the range into the dialog's end time field as hour, colon,
 * minute.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final HistoryTimeRangeDialog dialog;

	EndTimeSetListener(HistoryTimeRangeDialog historytimerangedialog) {
		dialog = historytimerangedialog;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// There is no zero padding, so 9 and 5 give 9:5.
		dialog.endTimeEdit.setText(new StringBuilder().append(hourOfDay).append(":").append(minute).toString());
	}

}
