/*
 * Handles taps on a car row in the expandable car list. The car at the tapped group and child
 * position passes the note-time check, then becomes the selected car, is sent to the car
 * information screen, and gets a monitor command for its device id.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.command.MonitorVehicleCommand;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.log.Logger;

final class CarChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
	final CarListActivity activity;

	CarChildClickListener(CarListActivity paramCarListActivity) {
		this.activity = paramCarListActivity;
	}

	public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1,
			int paramInt2, long paramLong) {
		// The note is read as seconds; a null or empty note always opens the car. A note of "100"
		// with the clock at 150 s gives 150 - 100 = 50 > 0, so the tap does nothing.
		VehicleRecord localVehicleRecord = this.activity.adapter.getCarAt(paramInt1, paramInt2);
		// Cars whose stored time in seconds lies in the past are not opened
		if ((localVehicleRecord.getNote() == null) || (localVehicleRecord.getNote().length() <= 0)
				|| (System.currentTimeMillis() / 1000L - Integer.parseInt(localVehicleRecord.getNote()) <= 0L)) {
			Logger.debug(getClass().toString(), new StringBuilder("\u5173\u6ce8\u8f66\u724c:").append(
					this.activity.adapter.getCarAt(paramInt1, paramInt2).getCarNum()).toString());
			// selectedCar is static, so this write is seen app-wide; it must be set before the
			// monitor command below reads its device id.
			activity.selectedCar = this.activity.adapter.getCarAt(paramInt1, paramInt2);
			Intent localIntent = new Intent(this.activity.getBaseContext(), CarInformationActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey",
					this.activity.adapter.getCarAt(paramInt1, paramInt2));
			localIntent.putExtras(localBundle);
			this.activity.startActivity(localIntent);
			new MonitorVehicleCommand().execute(this.activity.selectedCar.getTeId());
		}
		// Returning false reports the click as not consumed.
		return false;
	}
}
