/*
 * Confirm button of the exit prompt: clears the logged-in flag, closes the server connection,
 * stops the list update service, finishes the list screen and ends the process.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.DialogInterface;

import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.config.AppState;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MenuItemClickListener menuListener;

	ExitConfirmListener(MenuItemClickListener paramMenuItemClickListener) {
		this.menuListener = paramMenuItemClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		AppState.loggedIn = false;
		ConnectionManager.getInstance().disconnect();
		this.menuListener.activity.stopService(this.menuListener.activity.serviceIntent);
		this.menuListener.activity.finish();
		// System.exit(0) ends the whole process right away, not just this screen.
		System.exit(0);
	}
}
