/*
 * Re-filters the dialog's car list against the cached vehicles after every edit of the search
 * field and attaches the adapter to the list view again. A non-blank query sets the dim amount to
 * 1.0. A blank one sets it to 0.6 and switches the activity to view mode 1.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.cache.CacheManager;

final class SearchTextWatcher implements TextWatcher {

	private final CarListActivity activity;
	final CarSearchDialog holder;

	SearchTextWatcher (CarSearchDialog dialog, CarListActivity activity) {
		this.holder = dialog;
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		holder.adapter.filterCars(holder.searchEdit.getText().toString(), CacheManager.getInstance().getVehicles());
		holder.carListView.setAdapter(holder.adapter);
		// Blank is judged after trimming, so a query of only spaces counts as empty here even
		// though the filter call above receives the untrimmed text.
		if (holder.searchEdit.getText().toString().trim().length() != 0) {
			holder.setDimAmount((float) 1.0);
		} else {
			holder.setDimAmount((float) 0.6);
			activity.setViewMode(1);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
