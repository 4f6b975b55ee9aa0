package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the chosen end date as "year-month-day" with the month counted from 1, e.g.
 * "2013-5-9".
 */
final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HistoryTimeRangeDialog dialog;

	EndDateSetListener(HistoryTimeRangeDialog historytimerangedialog) {
		dialog = historytimerangedialog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// There is no zero padding: DatePicker month 2 with day 5 becomes year-3-5, so readers of
		// endDateEdit must accept one-digit fields.
		dialog.endDateEdit.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
	}

}
