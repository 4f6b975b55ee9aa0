/*
 * Applies a choice from the filter dialog. It marks the picked row and stores the position in the
 * static CarListActivity.selectedIndex, so the next dialog opens on that row. It also updates the
 * search hint.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.View;
import android.widget.AdapterView;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.simon.LoginActivity.R;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
   final CarFilterDialog dialog;

   FilterItemClickListener(CarFilterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.dialog.adapter.setSelectedIndex(position);
      this.dialog.adapter.notifyDataSetChanged();
      CarListActivity.selectedIndex = position;
      // The position also becomes CarListAdapter.filterMode, which must be set before updateData
      // below reads it. Example: tapping the third row sets mode 2 and a hint made of asset_name,
      // a slash, then inactive_car.
      if(position == 0) {
         this.dialog.activity.searchEdit.setHint((new StringBuilder(String.valueOf(this.dialog.context.getString(R.string.asset_name)))).append("/").append(this.dialog.context.getString(R.string.all_car)).toString());
         CarListAdapter.filterMode = 0;
      } else if(1 == position) {
         this.dialog.activity.searchEdit.setHint((new StringBuilder(String.valueOf(this.dialog.context.getString(R.string.asset_name)))).append("/").append(this.dialog.context.getString(R.string.online_car)).toString());
         CarListAdapter.filterMode = 1;
      } else if(2 == position) {
         this.dialog.activity.searchEdit.setHint((new StringBuilder(String.valueOf(this.dialog.context.getString(R.string.asset_name)))).append("/").append(this.dialog.context.getString(R.string.inactive_car)).toString());
         CarListAdapter.filterMode = 2;
      } else if(3 == position) {
         this.dialog.activity.searchEdit.setHint((new StringBuilder(String.valueOf(this.dialog.context.getString(R.string.asset_name)))).append("/").append(this.dialog.context.getString(R.string.alarm_car)).toString());
         CarListAdapter.filterMode = 3;
      }

      // Rebuilds from the full vehicle cache so the new filter shows at once, then closes the
      // dialog.
      this.dialog.activity.adapter.updateData(CacheManager.getInstance().getVehicles());
      this.dialog.activity.adapter.notifyDataSetChanged();
      this.dialog.dismiss();
   }
}
