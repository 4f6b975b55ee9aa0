/*
 * Handles the map button on a vehicle row. It does nothing for expired cars and checks that the
 * cached device detail has position, time and direction. It then stores the car in the static
 * CarListActivity.selectedCar, opens the map screen with the car as a Serializable extra, and
 * executes a MonitorVehicleCommand for the car's device id.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.MonitorVehicleCommand;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.simon.LoginActivity.R;

final class MapLaunchListener implements View.OnClickListener {
   final CarListAdapter adapter;
   private final VehicleRecord car;

   MapLaunchListener(CarListAdapter adapter, VehicleRecord car) {
      this.adapter = adapter;
      this.car = car;
   }

   @Override
   public final void onClick(View view) {
      Logger.debug(this.getClass().toString(), "\u5173\u6ce8\u8f66\u724c:" + this.car.getCarNum());
      boolean expired = false;
      // Uses the same expiry rule as the list row: the note is read as Unix seconds, and any
      // current second past it means expired, so the click is ignored with no message.
      if(this.car.getNote() != null && this.car.getNote().length() > 0
            && System.currentTimeMillis() / 1000L - (long)Integer.parseInt(this.car.getNote()) > 0L) {
         expired = true;
      }

      if(!expired) {
         // The detail and each field must be non-null, otherwise the map screen is not opened and a
         // toast is shown instead.
         if(CacheManager.getInstance().getDevices().get(this.car.getTeId()) != null && CacheManager.getInstance().getDevices().get(this.car.getTeId()).latitude != null && CacheManager.getInstance().getDevices().get(this.car.getTeId()).longitude != null && CacheManager.getInstance().getDevices().get(this.car.getTeId()).time != null && CacheManager.getInstance().getDevices().get(this.car.getTeId()).direction != null) {
            // The static field is set before startActivity, so it already holds this car when the
            // map screen starts.
            CarListActivity.selectedCar = this.car;
            Intent intent = new Intent(this.adapter.activity, MyMapActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.seldetia.gprsapp.CarBeanSerializableKey", this.car);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
            (new MonitorVehicleCommand()).execute(this.car.getTeId());
         } else {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.adapter.activity, this.adapter.activity.getString(R.string.invalid_location), 1).show();
         }
      }

   }
}
