/*
 * Opens the vehicle's information screen from the older map and closes the map.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;

//open car information activity
final class OpenCarInformationListener implements View.OnClickListener{
	final MyMapActivity activity;
	OpenCarInformationListener(MyMapActivity activity){this.activity = activity;}
	
	public final void onClick(View v) {

		Intent intent = new Intent(activity.getBaseContext(), CarInformationActivity.class);
		Bundle bundle = new Bundle();
		// push the vehicle information 
        bundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey", activity.carBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Because the map is finished here, going back from the information screen does not return
        // to it.
        activity.finish();
		
	}
}
