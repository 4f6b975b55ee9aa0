/*
 * Feeds the expandable vehicle list: groups are account keys and children are VehicleRecord lists.
 * updateData rebuilds both from a vehicle map using the static filterMode, resets the cached alarm
 * flags, plays one alarm sound if any flag was set, then sorts the groups; callers follow it with
 * notifyDataSetChanged. getGroupView and getChildView resolve positions against the last rebuild
 * and look up live state per device id through RecordQuery and CacheManager.
 * FilterItemClickListener shares filterMode and sets it before calling updateData.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.describe.PayloadBuilder;
import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.tool.AlarmPlayer;
import com.seldetia.gprsapp.tool.OwnFirstComparator;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.gprsapp.tool.RoundImageView;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CarListAdapter extends BaseExpandableListAdapter {
   CarListActivity activity;
   /**
    * Group keys in display order. Positions handed to the list index into this list, and it
    * changes only inside updateData.
    */
   private List groups = new ArrayList();
   /**
    * Maps each group key to its filtered ArrayList of VehicleRecord; each rebuild overwrites
    * entries key by key rather than clearing the map.
    */
   private Map childrenByGroup = new ConcurrentHashMap();
   // 0 = all, 1 = online, 2 = offline, 3 = with alarms
   public static int filterMode = 0;

   public CarListAdapter(CarListActivity activity) {
      this.activity = activity;
   }

   /**
    * Resolves the key by group position, then the child by its position in that key's filtered
    * list; both positions must fall within the bounds of the last rebuild.
    */
   public final VehicleRecord getCarAt(int groupPosition, int childPosition) {
      return (VehicleRecord)((ArrayList)this.childrenByGroup.get(this.groups.get(groupPosition))).get(childPosition);
   }

   /**
    * Synchronized so rebuilds from the broadcast receiver and from the filter dialog cannot
    * interleave their clears and adds on groups.
    */
   public final synchronized void updateData(Map vehicles) {
      int hasNewAlarm = 0;
      // Groups are cleared, so a key missing from the new vehicle map drops out of the list even
      // if its old entry stays in childrenByGroup.
      this.groups.clear();
      Iterator iterator = vehicles.entrySet().iterator();
      // Every mode keeps each group key even when its filtered list is empty, so a group can show
      // with no children; a filterMode outside 0 to 3 leaves no groups at all.
      if(filterMode == 0) {
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            ArrayList cars = (ArrayList)entry.getValue();
            // A fresh list is built on every rebuild, so the adapter never keeps the map's own
            // list.
            ArrayList filtered = new ArrayList();

            for(int i = 0; i < cars.size(); ++i) {
               filtered.add((VehicleRecord)cars.get(i));
            }

            this.groups.add((String)key);
            this.childrenByGroup.put((String)key, filtered);
         }
      } else if(filterMode == 1) {
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            ArrayList cars = (ArrayList)entry.getValue();
            ArrayList filtered = new ArrayList();

            for(int i = 0; i < cars.size(); ++i) {
               VehicleRecord car = (VehicleRecord)cars.get(i);
               // A car counts as online when either of the two RecordQuery recency checks passes
               // for its device id.
               if(RecordQuery.isRecentCached(car.getTeId()) || RecordQuery.isRecentByTime(car.getTeId())) {
                  filtered.add(car);
               }
            }

            this.groups.add((String)key);
            this.childrenByGroup.put((String)key, filtered);
         }
      } else if(filterMode == 2) {
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            ArrayList cars = (ArrayList)entry.getValue();
            ArrayList filtered = new ArrayList();

            for(int i = 0; i < cars.size(); ++i) {
               VehicleRecord car = (VehicleRecord)cars.get(i);
               // This is the exact complement of the online test, so with unchanged data each car
               // lands in exactly one of modes 1 and 2.
               if(!RecordQuery.isRecentCached(car.getTeId()) && !RecordQuery.isRecentByTime(car.getTeId())) {
                  filtered.add(car);
               }
            }

            this.groups.add((String)key);
            this.childrenByGroup.put((String)key, filtered);
         }
      } else if(filterMode == 3) {
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            ArrayList cars = (ArrayList)entry.getValue();
            ArrayList filtered = new ArrayList();

            for(int i = 0; i < cars.size(); ++i) {
               VehicleRecord car = (VehicleRecord)cars.get(i);
               // A car is kept only when RecordQuery returns at least one alarm text for its
               // device.
               if(RecordQuery.getAlarmTexts(this.activity, car.getTeId()).size() > 0) {
                  filtered.add(car);
               }
            }

            this.groups.add((String)key);
            this.childrenByGroup.put((String)key, filtered);
         }
      }

      // Play the alarm sound once if any flag is set, and reset all flags
      Iterator alarmIterator = CacheManager.getInstance().getAlarmFlags().entrySet().iterator();

      while(alarmIterator.hasNext()) {
         Map.Entry alarmEntry = (Map.Entry)alarmIterator.next();
         Object carId = alarmEntry.getKey();
         // One true flag is enough, but the loop keeps going so every flag gets reset.
         if(((Boolean)alarmEntry.getValue()).booleanValue()) {
            hasNewAlarm = 1;
         }

         // Writes false instead of removing the key, so the flag map keeps every car that ever had
         // an entry.
         CacheManager.getInstance().getAlarmFlags().put((String)carId, Boolean.valueOf(false));
      }

      if(hasNewAlarm != 0) {
         AlarmPlayer.play(this.activity);
      }

      // Sorting runs last, so the group positions used by getGroup and getCarAt follow the
      // comparator's order.
      OwnFirstComparator comparator = new OwnFirstComparator();
      Collections.sort(this.groups, comparator);
   }

   @Override
   public final Object getChild(int groupPosition, int childPosition) {
      return this.getCarAt(groupPosition, childPosition);
   }

   @Override
   public final long getChildId(int groupPosition, int childPosition) {
      // Ids are positions, so hasStableIds returns false. Ids shift when a filter or refresh
      // reorders the list.
      return (long)childPosition;
   }

   @Override
   public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
      if(view == null) {
         view = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.car_list_group_child, (ViewGroup)null);
      }

      ImageView iconView = (ImageView)view.findViewById(R.id.child_image);
      TextView nameView = (TextView)view.findViewById(R.id.car_name);
      TextView lastTimeView = (TextView)view.findViewById(R.id.last_time);
      TextView alarmCountView = (TextView)view.findViewById(R.id.alarm_number);
      TextView addressView = (TextView)view.findViewById(R.id.address);
      TextView statusView = (TextView)view.findViewById(R.id.status);
      VehicleRecord car = this.getCarAt(groupPosition, childPosition);
      String iconType = car.getIconId();
      // A null speed counts as 0 and so falls into the stopped branches below; the raw string is
      // reused later for the status text.
      String speed = RecordQuery.getSpeed(car.getTeId());
      int speedValue;
      if(speed == null) {
         speedValue = 0;
      } else {
         speedValue = Integer.parseInt(speed);
      }

      // The same count drives the badge below, and any count above zero takes priority over every
      // other state.
      int alarmCount = RecordQuery.getAlarmTexts(this.activity, car.getTeId()).size();
      // Icon priority is alarm, then offline, then ignition on and moving, then ignition on and
      // stopped, then ignition off. Within each state, iconType "1" to "6" picks truck, bus, taxi,
      // autobike, man or boat, and "0", null, empty or any other value falls back to the car
      // image. Example: no alarms, online, isAccOn true and speed "40" gives 40 > 2, so a type "3"
      // row gets taxi_online_accon_moving.
      if(alarmCount > 0) {
         if(!"0".equals(iconType) && iconType != null && iconType.length() != 0) {
            if("1".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.truck_alarm));
            } else if("2".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.bus_alarm));
            } else if("3".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.taxi_alarm));
            } else if("4".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.autobike_alarm));
            } else if("5".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.man_alarm));
            } else if("6".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.boat_alarm));
            } else {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_alarm));
            }
         } else {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_alarm));
         }
      } else if(!RecordQuery.isRecentCached(car.getTeId()) && !RecordQuery.isRecentByTime(car.getTeId())) {
         if(!"0".equals(iconType) && iconType != null && iconType.length() != 0) {
            if("1".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.truck_offline));
            } else if("2".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.bus_offline));
            } else if("3".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.taxi_offline));
            } else if("4".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.autobike_offline));
            } else if("5".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.man_offline));
            } else if("6".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.boat_offline));
            } else {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_offline));
            }
         } else {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_offline));
         }
      } else if(RecordQuery.isAccOn(car.getTeId()) && speedValue > 2) {
         if(!"0".equals(iconType) && iconType != null && iconType.length() != 0) {
            if("1".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.truck_online_accon_moving));
            } else if("2".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.bus_online_accon_moving));
            } else if("3".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.taxi_online_accon_moving));
            } else if("4".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.autobike_online_accon_moving));
            } else if("5".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.man_online_accon_moving));
            } else if("6".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.boat_online_accon_moving));
            } else {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accon_moving));
            }
         } else {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accon_moving));
         }
      } else if(RecordQuery.isAccOn(car.getTeId()) && speedValue <= 2) {
         if(!"0".equals(iconType) && iconType != null && iconType.length() != 0) {
            if("1".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.truck_online_accon_stop));
            } else if("2".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.bus_online_accon_stop));
            } else if("3".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.taxi_online_accon_stop));
            } else if("4".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.autobike_online_accon_stop));
            } else if("5".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.man_online_accon_stop));
            } else if("6".equals(iconType)) {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.boat_online_accon_stop));
            } else {
               iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accon_stop));
            }
         } else {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accon_stop));
         }
      } else if(!"0".equals(iconType) && iconType != null && iconType.length() != 0) {
         if("1".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.truck_online_accoff_stop));
         } else if("2".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.bus_online_accoff_stop));
         } else if("3".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.taxi_online_accoff_stop));
         } else if("4".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.autobike_online_accoff_stop));
         } else if("5".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.man_online_accoff_stop));
         } else if("6".equals(iconType)) {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.boat_online_accoff_stop));
         } else {
            iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accoff_stop));
         }
      } else {
         iconView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.car_online_accoff_stop));
      }

      nameView.setText(car.getCarNum());
      // The time text is written only when the record has a device id; a missing formatted time
      // shows the literal text null.
      if(car.getTeId() != null) {
         String lastTime = RecordQuery.getFormattedTime(car.getTeId());
         if(lastTime != null) {
            lastTimeView.setText(lastTime);
         } else {
            lastTimeView.setText("null");
         }
      }

      if(alarmCount > 0) {
         // 0 is View.VISIBLE and 8 below is View.GONE, so the badge is hidden rather than left
         // blank when there are no alarms.
         alarmCountView.setVisibility(0);
         alarmCountView.setText((new StringBuilder(String.valueOf(alarmCount))).toString());
      } else {
         alarmCountView.setVisibility(8);
      }

      String speedText = "";
      if(speed != null) {
         // Produces text such as "40km/h," ahead of the payload; with no speed the status starts
         // directly with the payload.
         speedText = (new StringBuilder(String.valueOf(speed))).append("km/h,").toString();
      }

      boolean expired = false;
      // The note is read as Unix seconds, and the car counts as expired once the current second is
      // past it. Example: note "1000" with now 1500 gives 500 > 0, so the car is expired; at
      // exactly 1000 it is not.
      if(car.getNote() != null && car.getNote().length() > 0) {
         long now = System.currentTimeMillis() / 1000L;
         if(now - (long)Integer.parseInt(car.getNote()) > 0L) {
            expired = true;
         }
      }

      if(expired) {
         statusView.setText(R.string.expire);
      } else {
         // The status joins the speed prefix with the payload built from the device type and the
         // cached detail for this device id.
         statusView.setText((new StringBuilder(String.valueOf(speedText)))
               .append(PayloadBuilder.buildPayload(car.getTeType(), CacheManager.getInstance().getDevices().get(car.getTeId())))
               .toString());
      }

      // The cached device address wins; an expired car with no cached address shows blank, and any
      // other car falls back to the record's own address.
      String address = CacheManager.getInstance().getDevices().get(car.getTeId()).address;
      if(address != null) {
         addressView.setText(address);
      } else if(expired) {
         addressView.setText("");
      } else {
         addressView.setText(car.getAddress());
      }

      ImageView mapButton = (ImageView)view.findViewById(R.id.launcher_maps);
      // A new listener is set on every bind, so the map button points at the car now shown in this
      // possibly recycled row.
      mapButton.setOnClickListener(new MapLaunchListener(this, car));
      return view;
   }

   @Override
   public final int getChildrenCount(int groupPosition) {
      int count;
      // Guards the empty case, so a count request after a rebuild that left no groups returns 0
      // instead of indexing an empty list.
      if(this.groups.size() > 0) {
         count = ((ArrayList)this.childrenByGroup.get(this.groups.get(groupPosition))).size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getGroup(int groupPosition) {
      Object group;
      // The logged-in account's own group shows its account name only when it is the only group;
      // next to other groups it is labelled undefined_group. Every other key shows its cached
      // account name.
      if(((String)this.groups.get(groupPosition)).equalsIgnoreCase(MyApplication.getInstance().getAppData().account)) {
         if(this.groups.size() == 1) {
            group = CacheManager.getInstance().getAccounts().get(this.groups.get(groupPosition)).name;
         } else {
            group = this.activity.getString(R.string.undefined_group);
         }
      } else {
         group = CacheManager.getInstance().getAccounts().get(this.groups.get(groupPosition)).name;
      }

      return group;
   }

   @Override
   public final int getGroupCount() {
      return this.groups.size();
   }

   @Override
   public final long getGroupId(int groupPosition) {
      return (long)groupPosition;
   }

   @Override
   public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
      if(view == null) {
         view = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.car_list_group, (ViewGroup)null);
      }

      ((TextView)view.findViewById(R.id.group_name)).setText(this.getGroup(groupPosition).toString());
      TextView onlineCountView = (TextView)view.findViewById(R.id.on_off_line);
      // Counts run over the filtered list, not the whole group, so under any filter both numbers
      // describe only the cars that passed it.
      List cars = (List)this.childrenByGroup.get(this.groups.get(groupPosition));
      int onlineCount = 0;

      for(int i = 0; i < cars.size(); ++i) {
         String carId = ((VehicleRecord)cars.get(i)).getTeId();
         if(RecordQuery.isRecentCached(carId) || RecordQuery.isRecentByTime(carId)) {
            ++onlineCount;
         }
      }

      // Example: 3 of 5 listed cars online shows [3/5].
      onlineCountView.setText((new StringBuilder("[")).append(onlineCount).append("/").append(cars.size()).append("]").toString());
      RoundImageView groupImage = (RoundImageView)view.findViewById(R.id.group_image);
      // The bullet image follows the expanded state that the list passes in.
      if(isExpanded) {
         groupImage.setBackgroundResource(R.drawable.listgroup_bullet_unfold);
      } else {
         groupImage.setBackgroundResource(R.drawable.listgroup_bullet_fold);
      }

      return view;
   }

   @Override
   public final boolean hasStableIds() {
      return false;
   }

   @Override
   public final boolean isChildSelectable(int groupPosition, int childPosition) {
      // Returning true lets taps on child rows reach the list's child click handling.
      return true;
   }
}
