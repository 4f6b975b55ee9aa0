/*
 * Click handler that closes the car information screen and goes back to the screen below it,
 * handing back a result.
 */
package com.seldetia.gprsapp.CarInformation;

import android.content.Intent;
import android.view.View;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

final class BackToCarListListener implements android.view.View.OnClickListener {
	
	
	final CarInformationActivity activity;

	BackToCarListListener(CarInformationActivity paramCarInformationActivity) {
		this.activity = paramCarInformationActivity;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity.getBaseContext(),
				CarListActivity.class);
		// -1 is Activity.RESULT_OK; the intent naming CarListActivity is only returned as result
		// data and does not start that screen.
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
