package com.seldetia.gprsapp.MapActivity.timerange;

import android.view.View;

/**
 * Closes the preset list and leaves history mode. Any selectedTimeRange change already made by a
 * tap is kept.
 */
final class CancelTimeItemClickListener implements View.OnClickListener {

	final TimeItemSelectDialog dialog;

	CancelTimeItemClickListener(TimeItemSelectDialog timeitemselectdialog) {
		dialog = timeitemselectdialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.activity.historyMode = false;
		dialog.dismiss();
	}

}
