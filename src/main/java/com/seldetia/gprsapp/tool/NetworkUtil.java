/*
 * Reports whether the device currently has a usable network connection, through a lazily created
 * shared instance.
 */
package com.seldetia.gprsapp.tool;

import android.net.ConnectivityManager;

import com.seldetia.gprsapp.MyApplication.MyApplication;

public final class NetworkUtil {
	private static NetworkUtil instance = null;

	public static NetworkUtil getInstance() {
		if (instance == null) {
			instance = new NetworkUtil();
		}
		return instance;
	}

	/**
	 * Returns false when there is no active network, and otherwise the active network's
	 * isAvailable result. The method is static, so calling it through getInstance gives the same
	 * answer.
	 */
	public static boolean isNetworkAvailable() {
		// 得到网络连接信息
		ConnectivityManager cess = (ConnectivityManager) MyApplication.getInstance()
				.getApplicationContext().getSystemService(
						android.content.Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		cess.getActiveNetworkInfo();

		if (cess == null || cess.getActiveNetworkInfo() == null) {
			return false;
		} else {
			return cess.getActiveNetworkInfo().isAvailable();
		}
	}
}
