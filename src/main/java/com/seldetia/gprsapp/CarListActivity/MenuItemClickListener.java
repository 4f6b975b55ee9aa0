/*
 * Handles taps on the list screen's three-cell menu grid by position. Position 0 asks for
 * confirmation before switching user, 1 opens the system settings screen directly, and 2 asks for
 * confirmation before exiting. The two prompts share the warning title and the confirm and cancel
 * labels and differ only in message and listener pair. Each listener reaches the list screen
 * through this object's activity field.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seldetia.gprsapp.SystemSetting.SystemSetting;
import com.seldetia.simon.LoginActivity.R;

final class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	/**
	 * Read by the four dialog button listeners, which hold this object rather than the activity.
	 */
	final CarListActivity activity;

	MenuItemClickListener(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		System.out.println(new StringBuilder("item=").append(paramInt).toString());
		// Positions follow CarListActivity's parallel menu arrays; any other position does
		// nothing.
		switch (paramInt) {
		case 0:
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
			localBuilder.setMessage(this.activity.getString(R.string.change_user_prompt));
			localBuilder.setTitle(this.activity.getString(R.string.Warning));
			localBuilder.setPositiveButton(this.activity.getString(R.string.confirm_btn), new ChangeUserConfirmListener(this));

			localBuilder.setNegativeButton(this.activity.getString(R.string.cancel_btn), new ChangeUserCancelListener(this));

			localBuilder.create().show();
			return;
		case 2:
			AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(this.activity);
			localBuilder2.setMessage(this.activity.getString(R.string.logout_prompt));
			localBuilder2.setTitle(this.activity.getString(R.string.Warning));
			localBuilder2.setPositiveButton(this.activity.getString(R.string.confirm_btn), new ExitConfirmListener(this));

			localBuilder2.setNegativeButton(this.activity.getString(R.string.cancel_btn), new ExitCancelListener(this));

			localBuilder2.create().show();
			return;
		case 1:
			Intent localIntent = new Intent(this.activity, SystemSetting.class);
			this.activity.startActivity(localIntent);
			return;
		}
	}
}
