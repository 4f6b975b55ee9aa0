/*
 * Handles each broadcast it is registered for by running a new MapLocateTask on the MyMapActivity
 * it was built with.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetia.gprsapp.maptask.MapLocateTask;
import com.seldetia.gprsapp.log.Logger;

public final class MapUpdateReceiver extends BroadcastReceiver {
	final MyMapActivity activity;

	public MapUpdateReceiver(final MyMapActivity activity) {
		super();
		this.activity = activity;
		Logger.log(getClass().toString(), "create receiver");
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		Logger.log(getClass().toString(), "onUpdataMapReceiver");
		// A separate task instance is created for every broadcast.
		new MapLocateTask().execute(new MyMapActivity[]{this.activity});
	}
}
