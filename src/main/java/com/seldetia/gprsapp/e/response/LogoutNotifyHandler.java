/*
 * Reacts to a notice that the account has logged in elsewhere by broadcasting the LogoutInfom
 * intent action through the application instance; the passed frame is ignored.
 */
package com.seldetia.gprsapp.e.response;

import android.content.Intent;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.log.Logger;

public final class LogoutNotifyHandler implements ResponseHandler {

	@Override
	public void handle(Object obj) {
		Logger.debug(this.getClass().toString(), "用户在其它地方登录");
		Intent intent = new Intent();
		intent.setAction("com.seldetia.gprsapp.LogoutInfom");
		MyApplication.getInstance().sendBroadcast(intent);
	}
}
