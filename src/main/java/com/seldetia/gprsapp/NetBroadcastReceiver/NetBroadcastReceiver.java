/*
 * Broadcast receiver for network changes. With a network present, it starts a reconnect on a new
 * thread, but only when a connector exists, an account is stored and the user is logged in; with
 * no network, it disconnects.
 */
package com.seldetia.gprsapp.NetBroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.tool.NetworkUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Written by ReconnectTask as it runs each command and records that command's result.
	 */
	Command command;
	int commandResult;

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtil.getInstance();
		if(NetworkUtil.isNetworkAvailable()){
			
			if (ConnectionManager.getInstance().getConnector() != null) {
				if (MyApplication.getInstance().getAppData().account != null) {
					if (AppState.loggedIn) {
						// A separate thread keeps the network commands off the thread onReceive
						// runs on.
						new Thread(new ReconnectTask(this)).start();
					}
					
				}
			}
			Logger.log(getClass().toString(), "网络有变化--重连");
		}else {
			ConnectionManager.getInstance().disconnect();
			Logger.log(getClass().toString(), "网络有变化--断开连接");
		}
			
	}


}
