/*
 * On click, reports RESULT_OK with an empty intent to the activity that started MyMapActivityV2,
 * then ends it. setResult must come before finish for the caller to see the result.
 */
package com.seldetia.gprsapp.MapActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// click to close this map and return carlist
final class CloseMapV2ClickListener implements View.OnClickListener{
	final MyMapActivityV2 activity;
	CloseMapV2ClickListener(MyMapActivityV2 activity){this.activity = activity;}
	public final void onClick(View v) {

		Intent intent = new Intent();
	    activity.setResult(Activity.RESULT_OK, intent);	

		activity.finish();
	}
}
