/*
 * Broadcast receiver bound to one car information screen that reacts to device update and logout
 * broadcasts. A logout broadcast closes the screen. Any other action it receives marks the car
 * list as needing a refresh, starts an address lookup task for the screen, and sets the screen's
 * alarm icon from the cached alarm flags.
 */
package com.seldetia.gprsapp.CarInformation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.maptask.AddressResolveTask;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.simon.LoginActivity.R;

public final class DeviceInfoReceiver extends BroadcastReceiver {
	
	
	

	final CarInformationActivity activity;

	public DeviceInfoReceiver(CarInformationActivity paramCarInformationActivity) {

		this.activity = paramCarInformationActivity;

		Logger.debug(getClass().toString(), "create receiver");
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		Logger.debug(getClass().toString(), "OnUpdataDeviceInfoReceiver");
		if (paramIntent.getAction().equals("com.seldetia.gprsapp.LogoutInfom")) {
			this.activity.finish();
			return;
		}
		// Static flag on CarListActivity, set on every non-logout broadcast this receiver gets.
		CarListActivity.refreshRequired = true;
		(new AddressResolveTask()).execute(new CarInformationActivity[] { this.activity });

		// Any entry in the cached alarm flag map, for any device, turns the icon on; an empty map
		// turns it off.
		if (CacheManager.getInstance().getAlarmFlags().keySet().size() > 0) {
			this.activity.alarmState.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.alarm_on));
			return;
		}
		this.activity.alarmState.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.alarm_off));
	}
}
