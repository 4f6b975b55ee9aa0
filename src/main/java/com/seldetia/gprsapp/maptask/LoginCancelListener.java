/*
 * Handles the login dialog being cancelled by setting the task's cancelled flag and dropping the
 * connection. Steps still pending in doInBackground then stop, and onPostExecute does not open the
 * car list.
 */
package com.seldetia.gprsapp.maptask;

import android.content.DialogInterface;

import com.seldetia.gprsapp.net.ConnectionManager;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task;

	LoginCancelListener(LoginTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
		ConnectionManager.getInstance().disconnect();
	}
}
