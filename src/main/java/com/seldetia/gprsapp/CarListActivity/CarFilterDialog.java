/*
 * Shows the filter choices in a dialog. onCreate inflates the layout, binds a new CarFilterAdapter
 * to the list and marks the row stored in the static CarListActivity.selectedIndex. It then hooks
 * a click listener that applies a pick and a cancel button that only dismisses.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.simon.LoginActivity.R;

public final class CarFilterDialog extends AlertDialog {
   /**
    * Package-visible so FilterItemClickListener can reach the adapter, activity and context
    * through the dialog.
    */
   CarFilterAdapter adapter;
   CarListActivity activity;
   Context context;
   private Button cancelButton = null;
   private ListView listView = null;

   public CarFilterDialog(Context context, CarListActivity activity) {
      super(context, R.style.dialog);
      this.activity = activity;
      this.context = context;
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.car_list_item_select_dialog);
      CarFilterAdapter filterAdapter = new CarFilterAdapter(this.getContext());
      this.adapter = filterAdapter;
      ListView list = (ListView)this.findViewById(R.id.select_itme_listview);
      this.listView = list;
      list.setAdapter(this.adapter);
      // The index is set after setAdapter and then notified, so the list redraws with the
      // remembered choice marked.
      this.adapter.setSelectedIndex(CarListActivity.selectedIndex);
      Logger.debug(this.getClass().toString(), "show_itme_number=" + CarListActivity.selectedIndex);
      this.adapter.notifyDataSetChanged();
      this.listView.setOnItemClickListener(new FilterItemClickListener(this));
      Button button = (Button)this.findViewById(R.id.carlist_dialog_cancel);
      this.cancelButton = button;
      this.cancelButton.setOnClickListener(new FilterCancelListener(this));
   }
}
