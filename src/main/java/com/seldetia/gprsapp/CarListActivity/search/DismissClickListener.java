/*
 * Closes the search dialog from its button and returns the list activity to view mode 2, the same
 * pair of steps the result launchers run after opening a screen.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.view.View;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

final class DismissClickListener implements View.OnClickListener
{
	final CarSearchDialog dialog;
	private final CarListActivity activity;
	
	DismissClickListener(CarSearchDialog mDialog, CarListActivity pActivity)
	{
		dialog = mDialog;
		activity = pActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		dialog.dismiss();
		activity.setViewMode(2);
	}
}
