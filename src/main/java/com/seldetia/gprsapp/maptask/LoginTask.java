package com.seldetia.gprsapp.maptask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.AliasLoginCommand;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.AliasRequestCommand;
import com.seldetia.gprsapp.command.LoginCommand;
import com.seldetia.gprsapp.command.AllCarQueryCommand;
import com.seldetia.gprsapp.command.DeviceIdQueryCommand;
import com.seldetia.gprsapp.command.QueryMainAccountCommand;
import com.seldetia.gprsapp.command.SubUserQueryCommand;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;

/**
 * Runs the login sequence behind a cancellable progress dialog. doInBackground clears the cache,
 * reconnects and runs a chain of commands. Each command runs only if the previous one returned 4
 * and no cancel happened. Result codes and dialog-title statuses go through onProgressUpdate. If
 * every step succeeded and login was not cancelled, onPostExecute saves the user info, opens
 * CarListActivity and finishes the login screen.
 */
public final class LoginTask extends AsyncTask {
	private ProgressDialog progressDialog;
	private LoginActivity activity;
	private Command loader;
	private int resultCode;
	/**
	 * Package-private so LoginCancelListener can set it from the dialog's cancel callback.
	 */
	boolean cancelled;

	public LoginTask(LoginActivity activity) {
		this.progressDialog = null;
		this.cancelled = false;
		this.activity = null;
		this.activity = activity;
	}

	protected Object doInBackground(Object... params) {
		// 获取相关的功能，：设备列表，设备最后一个状态
		// Reset before connecting, so a cancel made during the connect counts.
		this.cancelled = false;
		// The old cache and connection are dropped first, so data from an earlier session never
		// survives a new login.
		CacheManager.getInstance().clearAll();
		ConnectionManager.getInstance().disconnect();
		ConnectionManager.getInstance().connect();
		// These flags start false, so any failure or cancel leaves the app logged out.
		AppState.loggedIn = false;
		MyApplication.getInstance().getAppData().sessionActive = false;
		MyApplication.getInstance().getAppData().useSubAccount = false;
		this.loader = new LoginCommand();
		this.resultCode = this.loader.execute("");
		// Code 6 means the credentials were rejected. It triggers an alias login attempt, followed
		// by an alias request if that attempt returns 4.
		if ((this.resultCode == 6) && (!this.cancelled)) {
			System.out.println("尝试别名登录");
			this.loader = new AliasLoginCommand();
			this.resultCode = this.loader.execute("");
			if ((this.resultCode == 4) && (!this.cancelled)) {
				this.loader = new AliasRequestCommand();
				this.resultCode = this.loader.execute("");
			}
		}
		// The login outcome is published before any data loading, so a failure message appears
		// immediately and code 4 hides it.
		publishProgress(new Integer[] { Integer.valueOf(this.resultCode) });
		if ((this.resultCode == 4) && (!this.cancelled)) {
			this.loader = new QueryMainAccountCommand();
			this.resultCode = this.loader.execute("");
			if ((this.resultCode == 4) && (!this.cancelled)) {
				// Status 10 only retitles the dialog before the sub-user query.
				publishProgress(new Integer[] { Integer.valueOf(10) });
				this.loader = new SubUserQueryCommand();
				this.resultCode = this.loader.execute("");
				publishProgress(new Integer[] { Integer
						.valueOf(this.resultCode) });
				if ((this.resultCode == 4) && (!this.cancelled)) {
					publishProgress(new Integer[] { Integer.valueOf(7) });
					this.loader = new DeviceIdQueryCommand();
					this.resultCode = this.loader.execute("");
					publishProgress(new Integer[] { Integer
							.valueOf(this.resultCode) });
					if ((this.resultCode == 4) && (!this.cancelled)) {
						this.loader = new AllCarQueryCommand();
						this.resultCode = this.loader.execute("");
						publishProgress(new Integer[] { Integer
								.valueOf(this.resultCode) });
						if ((this.resultCode == 4) && (!this.cancelled)) {
							// loggedIn becomes true only when every command in the chain returned
							// 4.
							AppState.loggedIn = true;
						}
					}
				}
			}
		}
		return null;
	}

	protected void onPreExecute() {
		this.progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.logining), "", true);
		this.progressDialog.setCancelable(true);
		this.progressDialog
				.setOnCancelListener(new LoginCancelListener(this));
	}

	@Override
	protected final void onPostExecute(Object obj) {
		this.progressDialog.dismiss();
		// cancelled is checked again because the dialog can be cancelled after the background work
		// has finished.
		if (AppState.loggedIn && !cancelled) {
			this.activity.saveUserInfo();
			Intent mainActivity = new Intent(this.activity,
					CarListActivity.class);
			activity.startActivity(mainActivity);
			this.activity.finish();
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		int status = ((Integer[]) values)[0].intValue();

		// Codes 0, 1, 3, 5 and 6 show a failure text, and 4 hides it. Codes 7 to 10 only change
		// the dialog title.
		if (status == 6) {
			activity.loginFailView
					.setText(R.string.user_password_invalid);
			activity.loginFailView.setVisibility(0);
		} else if (status == 5) {
			activity.loginFailView.setText(R.string.load_data_fail);
			activity.loginFailView.setVisibility(0);
		} else if (status == 3) {
			activity.loginFailView.setText(R.string.login_timeout);
			activity.loginFailView.setVisibility(0);
		} else if (status == 1) {
			activity.loginFailView.setText(R.string.server_disconnect);
			activity.loginFailView.setVisibility(0);
		} else if (status == 0) {
			activity.loginFailView.setText(R.string.net_invalid);
			activity.loginFailView.setVisibility(0);
		} else if (status == 4) {
			activity.loginFailView.setVisibility(8);
		} else if (status == 8) {
			this.progressDialog.setTitle(R.string.monitor_car_list);
		} else if (status == 9) {
			this.progressDialog.setTitle(R.string.load_car_last_state);
		} else if (status == 10) {
			this.progressDialog.setTitle(R.string.load_sub_accounts);
		} else if (status == 7) {
			this.progressDialog.setTitle(R.string.load_car_list);
		}
	}
}
