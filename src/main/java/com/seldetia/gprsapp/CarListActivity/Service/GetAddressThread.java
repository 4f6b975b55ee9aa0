package com.seldetia.gprsapp.CarListActivity.Service;

import com.seldetia.gprsapp.config.AppState;

/**
 * Runs up to mAttempts geocoding passes for the service, then stops it.
 */
final class GetAddressThread extends Thread
{
	final GetAddressService service;
	GetAddressThread(GetAddressService mGetAddressService)
	{
		service = mGetAddressService;
	
	}

	@Override
	public final void run() {
		
		
		// every pass lowers the service's remaining attempts, so three passes at most
		for(int i = 0; service.mAttempts > 0 && AppState.loggedIn; i++)
		{
			
			service.getAndSaveAddresses();
			// Stop early once every cached device record has a route name.
			if(service.hasAllAddresses()) break;
			service.mAttempts--;
			
		}
		// Stops the service when passes run out, all addresses are found or the app stops running.
		service.stopSelf();
	}

}
