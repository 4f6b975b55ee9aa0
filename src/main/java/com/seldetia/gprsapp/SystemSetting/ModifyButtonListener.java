/*
 * Modify button handler that starts a new PasswordChangeTask on each click and passes it the
 * settings activity.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.view.View;

import com.seldetia.gprsapp.maptask.PasswordChangeTask;

final class ModifyButtonListener implements View.OnClickListener {
	
	final SystemSetting activity;
	
	ModifyButtonListener(SystemSetting instance) {
		activity = instance;
	}
	
	@Override
	public final void onClick(View v) {
		new PasswordChangeTask().execute(new SystemSetting[]{activity});
	}

}
