/*
 * Handles a tap on a search result. When the chosen record is not expired, it opens
 * CarInformationActivity with the record as a serializable extra, closes the search dialog and
 * sets the list activity's view mode to 2. For an expired record the tap does nothing and the
 * dialog stays open.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.VehicleRecord;

final class CarItemClickListener implements AdapterView.OnItemClickListener
{
	final CarSearchDialog dialog;
	private final Context context;
	private final CarListActivity activity;


	CarItemClickListener(CarSearchDialog mDialog, Context context, CarListActivity pActivity)
	{
		dialog = mDialog;
		this.context = context;
		activity = pActivity;

	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Logger.log(getClass().toString(), "关注车牌:" + ((VehicleRecord) dialog.adapter.getItem(paramInt)).getCarNum());
		VehicleRecord tEach = (VehicleRecord) dialog.adapter.getItem(paramInt);
		// opens the details unless the car's expiry time has already passed
		if(tEach.getNote() == null || tEach.getNote().length() <= 0
				|| System.currentTimeMillis()/1000 - Integer.parseInt(tEach.getNote()) <= 0)
		  {
			    // The note holds an expiry in epoch seconds. At now 400, note 500 gives 400 - 500
			    // = -100 and the details open, while note 300 gives 100 and nothing opens.
			    Intent tIntent = new Intent(context, CarInformationActivity.class);
				Bundle tBundle = new Bundle();
				tBundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey", (VehicleRecord) dialog.adapter.getItem(paramInt));
				tIntent.putExtras(tBundle);
				context.startActivity(tIntent);
				dialog.dismiss();
				activity.setViewMode(2);			
		  }
	}
}
