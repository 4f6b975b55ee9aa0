/*
 * Polls every three seconds while the user is logged in. Each pass has the service send an update
 * broadcast. If the session is disconnected but the network is up, it also has the cached activity
 * reload its data. When the login flag clears, the loop ends and the service stops itself.
 */
package com.seldetia.gprsapp.CarListActivity.Service;

import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.tool.NetworkUtil;

final class ConnectionWatchThread extends Thread
{
	final UpdateCarListService service;
	
	
	 ConnectionWatchThread(UpdateCarListService mWatchService)
	{
		service = mWatchService;
	
	}

	@Override
	public final void run()
	{

		while (AppState.loggedIn)
		{
			service.sendUpdateBroadcast();
			if (!ConnectionManager.getInstance().getSession().isConnected() && AppState.loggedIn)
			{
				if (NetworkUtil.getInstance().isNetworkAvailable())
				{
					Logger.log(getClass().toString(), "service启动重新连接");
					CacheManager.getInstance().getActivity().reloadData();
				}
			}

			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// Stops the service once loggedIn goes false.
		service.stopSelf();
	}

	
}
