/*
 * Back button handler that sets RESULT_OK with an intent naming CarListActivity and then closes
 * the settings screen.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

final class BackButtonListener implements View.OnClickListener {

	final SystemSetting activity;
	
	BackButtonListener(SystemSetting instance) {
		activity = instance;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(), CarListActivity.class);
		// The result is set before finish so it reaches the activity that started this one for a
		// result.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
