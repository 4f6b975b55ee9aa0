/*
 * Alarm sound checkbox listener: checking saves the setting as on, and unchecking saves it as off
 * and stops any alarm already playing through AlarmPlayer.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.widget.CompoundButton;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.tool.AlarmPlayer;

final class AlarmSoundListener implements CompoundButton.OnCheckedChangeListener {
	
	final SystemSetting activity;
	
	AlarmSoundListener(SystemSetting instance) {
		activity = instance;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.enableAlarmSound();
			Logger.log(getClass().toString(), "Open Alarm Sound");
		} else {
			activity.disableAlarmSound();
			AlarmPlayer.stop();
			Logger.log(getClass().toString(), "Close Alarm Sound");
		}
	}

}
