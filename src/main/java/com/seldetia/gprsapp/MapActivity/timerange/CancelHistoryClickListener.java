/*
 * Handles the cancel button of the custom history range dialog: it turns the activity's
 * historyMode flag off and then closes the dialog, so no route is loaded.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.view.View;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;

final class CancelHistoryClickListener implements View.OnClickListener {

	private final MyMapActivityV2 activity;
	final HistoryTimeRangeDialog dialog;

	CancelHistoryClickListener(HistoryTimeRangeDialog historytimerangedialog, MyMapActivityV2 activity) {
		dialog = historytimerangedialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.historyMode = false;
		dialog.dismiss();
	}

}
