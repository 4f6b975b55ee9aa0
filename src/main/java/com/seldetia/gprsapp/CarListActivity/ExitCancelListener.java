/*
 * Cancel button of the exit prompt that MenuItemClickListener shows; it only dismisses the dialog,
 * so the app keeps running and stays connected.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final MenuItemClickListener menuListener;

	ExitCancelListener(MenuItemClickListener paramMenuItemClickListener) {
		super();
		this.menuListener = paramMenuItemClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
