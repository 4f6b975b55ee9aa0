package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.simon.LoginActivity.R;

/**
 * Lets the user pick a preset or custom history range. The selection is kept in the activity's
 * selectedTimeRange so that it survives reopening the dialog.
 */
public final class TimeItemSelectDialog extends AlertDialog {

		private ListView listView = null;
		private Button cancelButton = null;
		private Button confirmButton = null;
		TimeRangeAdapter timeAdapter;
		MyMapActivityV2 activity;

		public TimeItemSelectDialog(MyMapActivityV2 wia) {

			super(wia, R.style.dialog);
			activity = wia;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.time_item_select_dialog);
			timeAdapter = new TimeRangeAdapter(getContext());
			// The adapter starts with the activity's last choice highlighted. selectedTimeRange should
			// stay within 0 to 5.
			timeAdapter.setSelected(activity.selectedTimeRange);
			listView = (ListView) findViewById(R.id.time_itme_listview);
			listView.setAdapter(timeAdapter);
			listView.setOnItemClickListener(new TimeItemClickListener(this));

			confirmButton = (Button) findViewById(R.id.time_item_dialog_confirm);
			confirmButton
					.setOnClickListener(new ConfirmTimeItemClickListener(this));
			cancelButton = (Button) findViewById(R.id.time_item_dialog_cancel);
			cancelButton.setOnClickListener(new CancelTimeItemClickListener(this));
		}
		
		
}
