/*
 * Opens a new car filter dialog for the list screen on each tap of the filter button; tapping
 * outside the dialog cancels it.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.View;

final class ShowFilterClickListener implements android.view.View.OnClickListener {
	
	final CarListActivity activity;

	ShowFilterClickListener(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final void onClick(View paramView) {
		CarFilterDialog localCarFilterDialog = new CarFilterDialog(this.activity, this.activity);
		localCarFilterDialog.setCanceledOnTouchOutside(true);
		localCarFilterDialog.show();
	}
}
