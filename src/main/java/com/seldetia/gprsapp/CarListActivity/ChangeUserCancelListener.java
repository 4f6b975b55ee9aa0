/*
 * Cancel button of the switch-user prompt that MenuItemClickListener shows; it only dismisses the
 * dialog and leaves the user logged in.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.DialogInterface;

final class ChangeUserCancelListener implements android.content.DialogInterface.OnClickListener {
	

	final MenuItemClickListener menuListener;

	ChangeUserCancelListener(MenuItemClickListener paramMenuItemClickListener) {
		super();
		this.menuListener = paramMenuItemClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
