/*
 * Click handler for the list screen's title button that folds every vehicle group through
 * CarListActivity.collapseAllGroups.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.View;

final class CollapseAllClickListener implements android.view.View.OnClickListener {
	final CarListActivity activity;

	CollapseAllClickListener(CarListActivity paramCarListActivity) {
		this.activity = paramCarListActivity;
	}

	public final void onClick(View paramView) {
		this.activity.collapseAllGroups();
	}
}
