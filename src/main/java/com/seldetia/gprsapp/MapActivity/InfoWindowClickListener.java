/*
 * Opens CarInformationActivity when a marker's info window is tapped. It passes the activity's
 * carBean, not data from the tapped marker, as a serializable extra.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.seldetia.gprsapp.CarInformation.CarInformationActivity;

final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	final MyMapActivityV2 activity;

	InfoWindowClickListener(final MyMapActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(this.activity.getBaseContext(),
				CarInformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey",
				this.activity.carBean);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
		// Finishing replaces the map screen with the car information screen instead of leaving it
		// on the back stack.
		this.activity.finish();
	}

}
