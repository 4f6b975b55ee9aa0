/*
 * Handles the confirm button of the preset range list. The adapter's selected position decides the
 * action: a preset row starts a HistoryRouteLoadTask for that many recent hours, and any other
 * position sends message 10008 to the activity's messageHandler instead. Afterwards the activity's
 * label is set from selectedTimeRange and the dialog closes.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.os.Message;
import android.view.View;

import com.seldetia.gprsapp.maptask.HistoryRouteLoadTask;
import com.seldetia.gprsapp.tool.TimeUtil;
import com.seldetia.simon.LoginActivity.R;

final class ConfirmTimeItemClickListener implements View.OnClickListener {

	final TimeItemSelectDialog dialog;

	ConfirmTimeItemClickListener(TimeItemSelectDialog timeitemselectdialog) {
		dialog = timeitemselectdialog;
	}

	@Override
	public final void onClick(View v) {
		// Positions 0 to 4 map to 1, 2, 3, 4 and 5 hours, which are passed to
		// TimeUtil.getRecentTimeRange. Any other position keeps -1.
		int i = -1;
		// Example: tapping the third row sets selected to 2, so i becomes 3 and the task gets the
		// getTeId value, a comma, then TimeUtil.getRecentTimeRange(3).
		if (dialog.timeAdapter.getSelected() == 0)
			i = 1;
		else if (dialog.timeAdapter.getSelected() == 1)
			i = 2;
		else if (dialog.timeAdapter.getSelected() == 2)
			i = 3;
		else if (dialog.timeAdapter.getSelected() == 3)
			i = 4;
		else if (dialog.timeAdapter.getSelected() == 4)
			i = 5;
		if (i > 0)
			(new HistoryRouteLoadTask()).execute(
					dialog.activity, new StringBuilder().append(dialog.activity.carBean.getTeId()).append(",")
							.append(TimeUtil.getRecentTimeRange(i)).toString()
			);
		else {
			// Position 5, the custom range row, leaves i at -1 and lands here.
			Message msg = new Message();
			msg.what = 10008;
			dialog.activity.messageHandler.sendMessage(msg);
		}
		// The label shown on the activity follows selectedTimeRange, and any value other than 0 to 4
		// shows the custom range label.
		if (dialog.activity.selectedTimeRange == 0)
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.last_1_hour));
		else if (dialog.activity.selectedTimeRange == 1)
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.last_2_hour));
		else if (dialog.activity.selectedTimeRange == 2)
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.last_3_hour));
		else if (dialog.activity.selectedTimeRange == 3)
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.last_4_hour));
		else if (dialog.activity.selectedTimeRange == 4)
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.last_5_hour));
		else
			dialog.activity.historyTimeText.setText(dialog.activity.getString(R.string.time_range));
		// Both paths close the dialog, and historyMode is left as it is.
		dialog.dismiss();
	}

}
