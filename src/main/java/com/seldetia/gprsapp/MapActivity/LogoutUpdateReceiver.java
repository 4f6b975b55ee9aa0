/*
 * Handles the two broadcasts MyMapActivityV2 registers for. The logout broadcast closes the map,
 * and the update broadcast reloads the car's data through startLoadTask.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.seldetia.gprsapp.log.Logger;

public final class LogoutUpdateReceiver extends BroadcastReceiver {

    final MyMapActivityV2 activity;
    public LogoutUpdateReceiver(MyMapActivityV2 activity) {
        this.activity = activity;
        Logger.log(getClass().toString(),"create receiver");
    }
    @Override
	public final void onReceive(Context context, Intent intent) {
		Logger.log(this.getClass().toString() ,"onUpdataMapReceiver2");
		if(intent.getAction().equals("com.seldetia.gprsapp.LogoutInfom")) {
			activity.finish();
		}else if(intent.getAction().equals("com.seldetia.gprsapp.UpdataInfom")) {
			// Reloads only when Play services were available in onCreate, since otherwise the map
			// and views were never set up.
			if(activity.playServicesStatus==ConnectionResult.SUCCESS) {
				activity.startLoadTask();
			}
		}
    }
}
