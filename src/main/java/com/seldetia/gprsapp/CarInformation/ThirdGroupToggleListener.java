/*
 * Expands or collapses the alarm section of the car information screen; checking its toggle
 * unchecks the base information and command toggles.
 */
package com.seldetia.gprsapp.CarInformation;

import android.widget.CompoundButton;

import com.seldetia.simon.LoginActivity.R;

final class ThirdGroupToggleListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {
	
	final CarInformationActivity activity;

	ThirdGroupToggleListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean) {
			// 0 is View.VISIBLE; with the unfold bullet it marks the open section, while GONE (8)
			// and the fold bullet below mark it closed.
			this.activity.alarmDetail.setVisibility(0);
			this.activity.alarmExpandImage
					.setBackgroundResource(R.drawable.listgroup_bullet_unfold);
			this.activity.baseInfoToggle.setChecked(false);
			this.activity.cmdToggle.setChecked(false);
			return;
		}
		this.activity.alarmDetail.setVisibility(8);
		this.activity.alarmExpandImage
				.setBackgroundResource(R.drawable.listgroup_bullet_fold);
	}
}
