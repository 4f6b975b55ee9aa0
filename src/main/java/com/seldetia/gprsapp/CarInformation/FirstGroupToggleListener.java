/*
 * Expands or collapses the base information section of the car information screen when its toggle
 * changes. Checking this toggle also unchecks the command and alarm toggles; unchecking it only
 * folds its own section.
 */
package com.seldetia.gprsapp.CarInformation;

import android.widget.CompoundButton;

import com.seldetia.simon.LoginActivity.R;

final class FirstGroupToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CarInformationActivity activity;

    FirstGroupToggleListener(CarInformationActivity paramCarInformationActivity) {
        this.activity = paramCarInformationActivity;
    }

    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        if (paramBoolean) {
            // 0 is View.VISIBLE and 8 below is View.GONE, so a folded section takes no space in
            // the layout.
            this.activity.baseInfoDetail.setVisibility(0);
            this.activity.baseInfoExpandImage.setBackgroundResource(R.drawable.listgroup_bullet_unfold);
            this.activity.cmdToggle.setChecked(false);
            this.activity.alarmToggle.setChecked(false);
            return;
        }
        this.activity.baseInfoDetail.setVisibility(8);
        this.activity.baseInfoExpandImage.setBackgroundResource(R.drawable.listgroup_bullet_fold);
    }
}
