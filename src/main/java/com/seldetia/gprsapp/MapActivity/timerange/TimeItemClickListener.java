package com.seldetia.gprsapp.MapActivity.timerange;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap only records the choice and redraws the list, and nothing loads until confirm.
 */
final class TimeItemClickListener implements AdapterView.OnItemClickListener {

	final TimeItemSelectDialog dialog;

	TimeItemClickListener(TimeItemSelectDialog timeitemselectdialog) {
		dialog = timeitemselectdialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.timeAdapter.setSelected(position);
		dialog.timeAdapter.notifyDataSetChanged();
		// selectedTimeRange is updated right away, so even if the user cancels, the new choice stays in
		// the activity.
		dialog.activity.selectedTimeRange = position;
	}

}
