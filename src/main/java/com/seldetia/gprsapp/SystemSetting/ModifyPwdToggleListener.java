/*
 * Shows the password change panel while the toggle is on and hides it otherwise.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.view.View;
import android.widget.CompoundButton;

final class ModifyPwdToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SystemSetting activity;
	
	ModifyPwdToggleListener(SystemSetting instance) {
		activity = instance;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.modifyPwdDetail.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
			activity.modifyPwdDetail.setVisibility(View.GONE);
		}
	}

}
