/*
 * Closes the older map screen after setting RESULT_OK with an empty intent, so the calling car
 * list gets a result without extras.
 */
package com.seldetia.gprsapp.MapActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// click to close this map and return carlist
final class CloseMapClickListener implements View.OnClickListener{
	final MyMapActivity activity;
	CloseMapClickListener(MyMapActivity activity){this.activity = activity;}
	public final void onClick(View v) {

		Intent intent = new Intent();
	    activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}
}
