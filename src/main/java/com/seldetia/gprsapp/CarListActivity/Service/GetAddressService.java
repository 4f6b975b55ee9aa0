/*
 * Fills in missing street addresses on cached vehicle records by reverse-geocoding the coordinates
 * held in the device cache. Each start command launches a GetAddressThread. That thread repeats
 * getAndSaveAddresses, checks hasAllAddresses, and spends one of mAttempts on each incomplete pass
 * before stopping the service. Addresses are written straight into the shared VehicleRecord
 * objects, which the car list shows when the device entry has no address of its own.
 */
package com.seldetia.gprsapp.CarListActivity.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.maps.model.LatLng;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GetAddressService extends Service
{
	/**
	 * Remaining passes. Every worker thread this instance starts shares this count, and it drops
	 * only after a pass that still leaves some address missing.
	 */
	int mAttempts = 3;
	

	/**
	 * Returns false at the first record that has a device entry but no address. Records with no
	 * device entry are skipped, so an empty cache counts as complete.
	 */
	public static boolean hasAllAddresses()
	{
		Set<?> tEnt;
		tEnt = CacheManager.getInstance().getVehicles().entrySet();
		Iterator<?> tIt = tEnt.iterator();
		while (tIt.hasNext())
		{
			Map.Entry<?, ?> firstStoredListPair = (Map.Entry<?, ?>) tIt.next();
			ArrayList<?> firstStoredList = (ArrayList<?>) firstStoredListPair.getValue();

			for (int i = 0; i < firstStoredList.size(); i++)
			{
				VehicleRecord eachRecord = (VehicleRecord) firstStoredList.get(i);
				// The device cache is keyed by the record's device id, so this lookup must
				// use the same key as getAndSaveAddresses.
				if (CacheManager.getInstance().getDevices().get(eachRecord.getTeId()) != null)
				{
					if (((VehicleRecord) firstStoredList.get(i)).getAddress() == null)
					{
						return false;
					}
				}
			}
		}
		
		return true;
	}

	public final void getAndSaveAddresses()
	{
		Set<?> tEnt;
		tEnt = CacheManager.getInstance().getVehicles().entrySet();
		Iterator<?> tIt = tEnt.iterator();
		while (tIt.hasNext())
		{
			Map.Entry<?, ?> firstStoredListPair = (Map.Entry<?, ?>) tIt.next();
			ArrayList<?> firstStoredList = (ArrayList<?>) firstStoredListPair.getValue();

			for (int i = 0; i < firstStoredList.size(); i++)
			{
				
				CarDetail tNode = CacheManager.getInstance().getDevices().get(((VehicleRecord) firstStoredList.get(i)).getTeId());
				if (tNode != null)
				{
					if (((VehicleRecord) firstStoredList.get(i)).getAddress() == null)
					{
						String tLat = tNode.latitude;
						String tLng = tNode.longitude;
						if (tLat != null && tLng != null)
						{
							// Coordinates are stored as strings and parsed here; a non-numeric
							// value throws NumberFormatException.
							double LatitudeInToFloat = Double.valueOf(tLat);
							double LongitudeInToFloat = Double.valueOf(tLng);
							LatLng tLatLng = new LatLng(LatitudeInToFloat, LongitudeInToFloat);
							getApplicationContext();
							String tAddr = GeocodeUtil.reverseGeocode(tLatLng);
							// An empty result is a failed lookup; the record stays open for the
							// next pass.
							if (tAddr.length() > 0) {
								((VehicleRecord) firstStoredList.get(i)).setAddress(tAddr);
							}
						}
					}
				}
				
				try
				{
					// The 100 ms pause follows every record, including skipped ones, so a pass
					// over 50 records takes at least five seconds.
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	

	@Override
	public IBinder onBind(Intent paramIntent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		new GetAddressThread(this).start();
		return START_REDELIVER_INTENT;
	}

}
