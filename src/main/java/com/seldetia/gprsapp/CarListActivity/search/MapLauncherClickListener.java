/*
 * Opens MyMapActivity for one row's record from the search list's map button, using the same
 * expiry test and extra key as the detail launcher. It then dismisses the dialog and sets view
 * mode 2. For an expired record the click has no effect.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldetia.gprsapp.MapActivity.MyMapActivity;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.VehicleRecord;

final class MapLauncherClickListener implements View.OnClickListener
{
	final CarListAdapter adapter;
	private final VehicleRecord car;

	MapLauncherClickListener(CarListAdapter pAdapter, VehicleRecord pCar)
	{
		adapter = pAdapter;
		car = pCar;
	}

	@Override
	public final void onClick(View paramView)
	{
		Logger.log(getClass().toString(), "关注车牌:" + car.getCarNum());
		
		
		// opens the map unless the car's expiry time has already passed
		if(car.getNote() == null || car.getNote().length() <= 0
				|| System.currentTimeMillis()/1000 - Integer.parseInt(car.getNote()) <= 0)
		  {
			  // The record captured when the row was bound is passed, not one looked up by
			  // position, so it stays correct after the list is filtered again.
			  Intent tIntent = new Intent(adapter.dialog.getContext(), MyMapActivity.class);
			  Bundle tBundle = new Bundle();
			  tBundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey", car);
			  tIntent.putExtras(tBundle);
			  adapter.dialog.getContext().startActivity(tIntent);
			  adapter.dialog.dismiss();	
			  adapter.activity.setViewMode(2);
		  }
		
		
	}
}
