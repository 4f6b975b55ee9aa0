/*
 * Finishes the SystemSetting activity it was built with whenever a broadcast reaches it. Which
 * broadcasts reach it is decided where it is registered.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the settings screen on the logout broadcast.
 */
public final class LogoutReceiver extends BroadcastReceiver {

	final SystemSetting activity;

	public LogoutReceiver(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}
