/*
 * Builds the search dialog over the car list. It loads the car_search layout, creates a
 * CarListAdapter, and wires the search button, result list and text field to listeners that each
 * get this dialog and the activity. The key handler, the dismiss button and both result launchers
 * all set the activity's view mode to 2.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.simon.LoginActivity.R;

public final class CarSearchDialog extends Dialog
{
	private CarListActivity activity = null; 
	private ImageButton searchButton = null;
	ListView carListView = null;
	CarListAdapter adapter = null;
	EditText searchEdit = null;
	

	public CarSearchDialog(Context context, CarListActivity pActivity)
	{
		super(context, R.style.my_dialog);
		
		activity = pActivity;

		setContentView(R.layout.car_search);
		// This sets the window's own alpha, so 0.6 makes the whole dialog 60 percent opaque rather
		// than dimming what lies behind it.
		setDimAmount(0.6F);
		searchButton = (ImageButton) findViewById(R.id.car_list_search_img2_dg);
		searchButton.setOnClickListener(new DismissClickListener(this, pActivity));
	
		adapter = new CarListAdapter(pActivity, this);
		carListView = (ListView) findViewById(R.id.all_car_list);		
		carListView.setOnItemClickListener(new CarItemClickListener(this, context, pActivity));
		searchEdit = (EditText) findViewById(R.id.car_list_search_carname_dg);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, pActivity));
	
	}
	


	public final void setDimAmount(Float pDim)
	{
		Window tWin = getWindow();
		WindowManager.LayoutParams tParam = tWin.getAttributes();
		tParam.alpha = pDim;
		tWin.setAttributes(tParam);
	}

	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		// Any key, not just back, switches the activity to view mode 2 before the default handling
		// runs; for back, that default cancels the dialog.
		activity.setViewMode(2);
		return super.onKeyDown(paramInt, paramKeyEvent);
	}


}
