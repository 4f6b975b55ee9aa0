/*
 * Supplies the four rows of the vehicle filter list: all, online, inactive and alarm, in that
 * order. The constructor fills the labels from string resources. getView pairs each position with
 * a fixed state icon and its label, and draws a selected radio only on the row matching
 * selectedIndex. The owning dialog sets selectedIndex and calls notifyDataSetChanged so the radio
 * marks redraw.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

public final class CarFilterAdapter extends BaseAdapter {
   /**
    * Raw list of label strings. A position in this list is the filter mode number the click
    * handler assigns, so the order of the adds below must not change.
    */
   private List labels = new ArrayList();
   private Context context;
   /**
    * Row that shows the selected radio; it is 0, the all row, until setSelectedIndex is called.
    */
   private int selectedIndex;

   public CarFilterAdapter(Context context) {
      this.context = context;
      this.labels.add(context.getString(R.string.all_car));
      this.labels.add(context.getString(R.string.online_car));
      this.labels.add(context.getString(R.string.inactive_car));
      this.labels.add(context.getString(R.string.alarm_car));
   }

   public final void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   @Override
   public final int getCount() {
      return this.labels.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.labels.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      if(view == null) {
         // Inflates only when the list has no recycled row to reuse; both branches below set the
         // radio and the icon, so a reused row is fully redrawn.
         view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.car_list_select_item, (ViewGroup)null);
      }

      ImageView radioView = (ImageView)view.findViewById(R.id.carlist_select_item_img1);
      ImageView stateView = (ImageView)view.findViewById(R.id.carlist_select_item_img2);
      TextView labelView = (TextView)view.findViewById(R.id.carlist_select_item_text);
      // Only the row whose position equals selectedIndex gets radio_selected; an index outside 0
      // to 3 leaves every row unmarked.
      if(position == this.selectedIndex) {
         radioView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.radio_selected));
      } else {
         radioView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.radio));
      }

      if(position == 0) {
         stateView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_state_invisible));
      } else if(1 == position) {
         stateView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_state_online));
      } else if(2 == position) {
         stateView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_state_offline));
      } else if(3 == position) {
         stateView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_state_alarm));
      }

      // getCount yields only positions 0 to 3, so these branches cover every row.
      if(position == 0) {
         labelView.setText((CharSequence)this.labels.get(0));
      } else if(1 == position) {
         labelView.setText((CharSequence)this.labels.get(1));
      } else if(2 == position) {
         labelView.setText((CharSequence)this.labels.get(2));
      } else if(3 == position) {
         labelView.setText((CharSequence)this.labels.get(3));
      }

      return view;
   }
}
