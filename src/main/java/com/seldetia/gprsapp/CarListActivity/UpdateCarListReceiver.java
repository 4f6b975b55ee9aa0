/*
 * Reacts to broadcasts for the vehicle list. The logout action clears AppState.loggedIn, shows a
 * notice and calls the activity's logout. Any other action rebuilds the adapter from the vehicle
 * cache under the current filter and refreshes the alarm icon.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.simon.LoginActivity.R;

import java.util.Map;

public final class UpdateCarListReceiver extends BroadcastReceiver {
   final CarListActivity activity;

   public UpdateCarListReceiver(CarListActivity activity) {
      this.activity = activity;
      Logger.debug(this.getClass().toString(), "create UpdataCarListReceiver");
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Logger.debug(this.getClass().toString(), "onUpdataCarListReceiver");
      String action = intent.getAction();
      // equals is called on the intent's action, so every delivered intent must carry an action.
      if(action.equals("com.seldetia.gprsapp.LogoutInfom")) {
         AppState.loggedIn = false;
         Toast.makeText(this.activity, this.activity.getString(R.string.logout_infrom), 1).show();
         this.activity.logout();
      } else {
         this.activity.adapter.updateData(CacheManager.getInstance().getVehicles());
         this.activity.adapter.notifyDataSetChanged();
         Map alarms = CacheManager.getInstance().getAlarmFlags();
         // The icon turns on whenever the flag map holds any key, whatever the values. Because
         // updateData resets flags to false without removing them, a car that once had a flag
         // keeps the icon on.
         if(alarms.keySet().size() > 0) {
            this.activity.alarmIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.alarm_on));
         } else {
            this.activity.alarmIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.alarm_off));
         }
      }
   }
}
