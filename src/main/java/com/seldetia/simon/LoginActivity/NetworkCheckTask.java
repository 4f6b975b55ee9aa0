/*
 * A one-shot timer task that runs LoginActivity.checkNetwork on the Timer's thread.
 */
package com.seldetia.simon.LoginActivity;

import java.util.TimerTask;

/**
 * 定时检查网络状态
 */
final class NetworkCheckTask extends TimerTask {
	final LoginActivity activity;

	NetworkCheckTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkNetwork();
	}
}
