/*
 * Hosts the connection watcher. Each start command runs a ConnectionWatchThread, which calls
 * sendUpdateBroadcast every few seconds and stops this service after logout.
 */
package com.seldetia.gprsapp.CarListActivity.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldetia.gprsapp.log.Logger;

public class UpdateCarListService extends Service
{


	@Override
	public IBinder onBind(Intent paramIntent)
	{
		return null;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.log(getClass().toString(), "onCreate UpdateCarListService");
	}

	public final void sendUpdateBroadcast()
	{
		Intent tIntent = new Intent();
		// Receivers must filter on this exact action string to get the periodic update.
		tIntent.setAction("com.seldetia.gprsapp.UpdataInfom");
		getApplicationContext().sendBroadcast(tIntent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.log( getClass().toString(), "onDestroy UpdateCarListService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each repeated start launches one more watcher thread.
		new ConnectionWatchThread(this).start();
		return START_REDELIVER_INTENT;
	}

	

}
