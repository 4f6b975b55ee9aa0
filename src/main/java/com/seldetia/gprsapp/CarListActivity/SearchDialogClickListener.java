/*
 * Opens the car search dialog when the search field is tapped. The dialog is kept in the
 * activity's searchDialog field, and the screen switches to search mode before the dialog shows.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.View;

import com.seldetia.gprsapp.CarListActivity.search.CarSearchDialog;

final class SearchDialogClickListener implements android.view.View.OnClickListener {
	
	
	final CarListActivity activity;

	SearchDialogClickListener(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final void onClick(View paramView) {
		this.activity.searchDialog = new CarSearchDialog(this.activity, this.activity);
		this.activity.setViewMode(1);
		this.activity.searchDialog.show();
	}
}
