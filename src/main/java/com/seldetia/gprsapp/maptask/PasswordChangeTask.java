/*
 * Changes the user's password from the settings screen. doInBackground reads the old, new and
 * confirm fields and checks them in order. The old password must equal the stored one, both new
 * entries must have at least 6 characters, and the two new entries must match. Only then is the
 * modify command sent. Each failed check publishes its own status, which onProgressUpdate shows as
 * a toast. The send itself is shown through the spinner and the success or fail icon.
 */
package com.seldetia.gprsapp.maptask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.SystemSetting.SystemSetting;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.ModifyUserInfoCommand;
import com.seldetia.simon.LoginActivity.R;

//判断三次输入的密码是否符合规则（同时检查旧密码的输入）
//修改密码
public final class PasswordChangeTask extends AsyncTask {
	private SystemSetting settingsView;
	private Command loader;
	private int resultCode;

	@Override
	protected Object doInBackground(Object... params) {
		this.settingsView = ((SystemSetting[]) params)[0];
		String oldPassword = settingsView.oldPwdInput.getText()
				.toString();
		String newPassword = settingsView.newPwdInput.getText()
				.toString();
		String confirmNewPassword = settingsView.confirmPwdInput
				.getText().toString();
		if (oldPassword
				.equals(MyApplication.getInstance().getAppData().password)) {
			// The length is checked before equality, so "abc12" (5 characters) reports status 4
			// even when it matches the confirmation.
			if ((newPassword.length() < 6)
					|| (confirmNewPassword.length() < 6)) {
				publishProgress(new Integer[] { Integer.valueOf(4) });
			}
			else if (newPassword.equals(confirmNewPassword)) {
				this.settingsView = ((SystemSetting[]) params)[0];
				publishProgress(new Integer[] { Integer.valueOf(0) });
				this.loader = new ModifyUserInfoCommand();
				this.resultCode = this.loader.execute(this.settingsView.newPwdInput
						.getText().toString());
				if (this.resultCode == 4) {
					// The stored password changes only on result 4, so the next change is checked
					// against the new value.
					MyApplication.getInstance().getAppData().password = newPassword;
					publishProgress(new Integer[] { Integer.valueOf(1) });
				} else {
					publishProgress(new Integer[] { Integer.valueOf(2) });
				}
			} else {
				publishProgress(new Integer[] { Integer.valueOf(6) });
			}
		} else {
			// A wrong old password reports status 5 and the new entries are never checked.
			publishProgress(new Integer[] { Integer.valueOf(5) });
		}
		return null;
	}

	
	@Override
	protected final void onProgressUpdate(Object... values) {
		int status = ((Integer[]) values)[0];
		// Statuses 0 to 2 drive the spinner and icons; 3 to 6 show a toast. Duration 0 is
		// Toast.LENGTH_SHORT.
		if (status == 0) {
			settingsView.progressBar.setVisibility(0);
			settingsView.changeSucceedIcon.setVisibility(8);
			settingsView.changeFailIcon.setVisibility(8);
		} else if (status == 1) {
			settingsView.progressBar.setVisibility(8);
			settingsView.changeSucceedIcon.setVisibility(0);
			settingsView.changeFailIcon.setVisibility(8);
		} else if (status == 2) {
			settingsView.progressBar.setVisibility(8);
			settingsView.changeSucceedIcon.setVisibility(8);
			settingsView.changeFailIcon.setVisibility(0);
		} else if (status == 3) {
			Toast.makeText(settingsView, R.string.pass_blank, 0)
					.show();
		} else if (status == 4) {
			Toast.makeText(settingsView, R.string.pass_too_short, 0).show();
		} else if (status == 5) {
			Toast.makeText(settingsView, R.string.old_pass_wrong, 0)
					.show();
		} else if (status == 6) {
			Toast.makeText(settingsView, R.string.new_pass_wrong, 0)
					.show();
		}
	}
}
