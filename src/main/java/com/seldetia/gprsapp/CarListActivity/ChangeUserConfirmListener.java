/*
 * Confirm button of the switch-user prompt: dismisses the dialog, then reaches the list screen
 * through the menu listener and calls its logout, which opens the login screen.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.DialogInterface;

final class ChangeUserConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MenuItemClickListener menuListener;

	ChangeUserConfirmListener(MenuItemClickListener paramMenuItemClickListener) {
		super();
		this.menuListener = paramMenuItemClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		this.menuListener.activity.logout();
	}
}
