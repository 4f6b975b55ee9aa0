/*
 * Application subclass holding the app-wide AliasInfo data; onCreate records the running instance
 * so getInstance can hand it out.
 */
package com.seldetia.gprsapp.MyApplication;

import android.app.Application;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.AliasInfo;

public class MyApplication extends Application {

	private static MyApplication instance;
	private AliasInfo appData = new AliasInfo();
	
	public AliasInfo getAppData() {
		return appData;
	}
		
	public static MyApplication getInstance() {
		// Before onCreate has run, a plain MyApplication object is created here and returned with
		// its own AliasInfo.
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Logger.log(getClass().toString(), "MyApplication onCreate");
	}
}
