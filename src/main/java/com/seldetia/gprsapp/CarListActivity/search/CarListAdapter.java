/*
 * Backs the search dialog's result list. filterCars rebuilds an internal list of matching
 * VehicleRecord objects, and getView draws each one as a row with a status icon, name, last time,
 * alarm badge, status text and address. Row state is read live, by the record's device id, from
 * CacheManager's device cache and from RecordQuery, so a redraw shows the latest cached data. Each
 * row's map button gets a MapLauncherClickListener, which reads this adapter's dialog and activity
 * fields.
 */
package com.seldetia.gprsapp.CarListActivity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.describe.AlarmTextBuilder;
import com.seldetia.gprsapp.describe.PayloadBuilder;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CarListAdapter extends BaseAdapter 
{    
	/**
	 * Current results in display order. getCount, getItem and getView read it and only filterCars
	 * changes it, so notifyDataSetChanged has to follow a filter for the list view to redraw.
	 */
	private ArrayList cars = new ArrayList();
	/**
	 * Package-visible so MapLauncherClickListener can use the dialog's context and dismiss it.
	 */
	CarSearchDialog dialog;
	CarListActivity activity ;
	
	/**
	 * Rebuilds the list from all cached records whose getCarNum value contains the key; a blank
	 * key leaves the list empty.
	 */
	public void filterCars(String pKey,  Map allCars)
	{
		// Clearing first means every call replaces the results rather than adding to them.
		cars.clear();
		Set<?> tEnt = allCars.entrySet();	//entrySet返回与映射中包含的映射关系一致的 set 视图
		Iterator<?> tIt = tEnt.iterator(); 
		while(tIt.hasNext())
		{    
		    Map.Entry<?, ?> firstStoredListPair = (Map.Entry<?, ?>) tIt.next();  
		    ArrayList<?> firstStoredList = (ArrayList<?>) firstStoredListPair.getValue();    
		   
		    for(int i = 0; i < firstStoredList.size(); i ++)
		    {
		    	VehicleRecord eachRecord = (VehicleRecord) firstStoredList.get(i);
		    	// The match is a case-sensitive substring test, e.g. key "A1" matches "BA12" but
		    	// not "ba12".
		    	if(!"".endsWith(pKey) && pKey.trim().length() >0 && eachRecord.getCarNum().indexOf(pKey) >= 0)
		    	{
		    		// A record found under more than one map entry is added once; indexOf compares
		    		// with equals.
		    		if(cars.indexOf(eachRecord) < 0)
		    		{
		    			cars.add(eachRecord);
		    		}	    		
		    	}
		    }
		}
	}
	
	/**
	 * Stores the dialog and activity only; the results stay empty until filterCars runs.
	 */
	public CarListAdapter(CarListActivity pActivity, CarSearchDialog pDialog)
	{
		dialog = pDialog;
        activity = pActivity;		 
    }

    public final int getCount()
    {
        return cars.size();
    }

    public final Object getItem(int position)
    {
        // Plain position lookup; an index outside 0 to getCount minus 1 throws.
        return cars.get(position);
    }
    
    public final long getItemId(int position)
    {      
        // Ids are just positions, so they change whenever the results are filtered again.
        return position;
    }      
    
	public final View getView(int position, View paramView, ViewGroup paramViewGroup)
	{
		View tView = paramView;
		// A recycled row keeps whatever the previous record set on it, so every branch below
		// writes each icon and text field to avoid stale values.
		if (tView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tView = inflater.inflate(R.layout.car_list_group_child, null);
		}
	
		ImageView Child_Image = (ImageView) tView.findViewById(R.id.child_image);
	    TextView tTextCarName = (TextView) tView.findViewById(R.id.car_name);
	    TextView tTextLastTime = (TextView) tView.findViewById(R.id.last_time);
	    TextView tAlarmNumber = (TextView) tView.findViewById(R.id.alarm_number);
	    TextView tAddress = (TextView) tView.findViewById(R.id.address);
	    // The status view gets either the expiry text or the speed and payload description.
	    TextView tMiaoShu = (TextView) tView.findViewById(R.id.status);
	    
	    VehicleRecord tCarBean = (VehicleRecord)cars.get(position);
	    String tDeviceTop = tCarBean.getIconId();
	    // The speed text must be a whole number, e.g. "35" gives 35; a missing speed counts as 0.
	    String tSpeed = RecordQuery.getSpeed(tCarBean.getTeId());
	    int tWheelSpeed = tSpeed==null?0:Integer.parseInt(tSpeed);
	    
	    String tDeviceTop1 = tCarBean.getTeId();
	    
	    int tAlarmCount = 0;	   	    
	    List tIDs = new ArrayList();
	    // Alarms are counted only when the device is cached and has a non-null alarm state.
	    // Otherwise the empty list gives a count of 0.
	    if(CacheManager.getInstance().getDevices().get(tDeviceTop1) != null 
	    		&& CacheManager.getInstance().getDevices().get(tDeviceTop1).alarmState != null)
	    {
	    	 // Only the size of the returned description list is used here.
	    	 tIDs = AlarmTextBuilder.describeAlarms(activity, CacheManager.getInstance().getDevices().get(tDeviceTop1));
	    }
	    tAlarmCount = tIDs.size();
	    
	    // Icon precedence is alarm first, then online and moving, then online and stopped, then
	    // online with the flag off, then offline. getIconId values "1" to "6" choose the vehicle
	    // kind; null, empty, "0" and any other value use the car icon.
	    if (tAlarmCount > 0)
	    {
	    	// This alarm set overrides every online and offline state, so a stopped or offline car
	    	// with alarms still shows an alarm icon.
	    	if("0".equals(tDeviceTop)||tDeviceTop==null||tDeviceTop.length()==0)
			   {
	    		Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_alarm));
			   }
			else if("1".equals(tDeviceTop))
			   {
				   Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.truck_alarm));
			   }
			else if("2".equals(tDeviceTop))
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bus_alarm));
			   }	
			else if("3".equals(tDeviceTop))
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.taxi_alarm));
			   }
			else if("4".equals(tDeviceTop))
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.autobike_alarm));
			   }
			else if("5".equals(tDeviceTop))
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.man_alarm));
			   }
			else if("6".equals(tDeviceTop))
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.boat_alarm));
			   }
			else
			   {
				  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_alarm));
			   }
	    }
	    else
	    {
	    	// A device counts as online when either recency check on its device id passes; failing
	    	// both selects the offline icons.
	    	if(RecordQuery.isRecentCached(tCarBean.getTeId()) || RecordQuery.isRecentByTime(tCarBean.getTeId()))
	    	{
	    		// Moving needs the acc flag on and a speed above 2, e.g. speed 3 selects the
	    		// moving icon while 2 selects the stopped one.
	    		if(RecordQuery.isAccOn(tCarBean.getTeId()) && tWheelSpeed > 2)
	    		{
	    			if("0".equals(tDeviceTop)||tDeviceTop==null||tDeviceTop.length()==0)
					{
					  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accon_moving));
					}
					else if("1".equals(tDeviceTop))
					   {
						  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.truck_online_accon_moving));
					   }
					else if("2".equals(tDeviceTop))
					   {
						  Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bus_online_accon_moving));
					   }	
					else if("3".equals(tDeviceTop))
					   {
					    Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.taxi_online_accon_moving));
					   }
					else if("4".equals(tDeviceTop))
					   {
					    Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.autobike_online_accon_moving));
					   }
					else if("5".equals(tDeviceTop))
					   {
					    Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.man_online_accon_moving));
					   }
					else if("6".equals(tDeviceTop))
					   {
					    Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.boat_online_accon_moving));
					   }
					else
					   {
					    Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accon_moving));
					   }

	    		}
	    		else if(RecordQuery.isAccOn(tCarBean.getTeId()) && tWheelSpeed <= 2)
	    		{
	    			// Acc on with a speed of 0 to 2, which includes a missing speed.
	    			if("0".equals(tDeviceTop)||tDeviceTop==null||tDeviceTop.length()==0)
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accon_stop));
					}
					else if("1".equals(tDeviceTop))
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.truck_online_accon_stop));
					}
					else if("2".equals(tDeviceTop))	
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bus_online_accon_stop));
					}
					else if("3".equals(tDeviceTop))
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.taxi_online_accon_stop));
					}
					else if("4".equals(tDeviceTop))
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.autobike_online_accon_stop));
					}
					else if("5".equals(tDeviceTop))
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.man_online_accon_stop));
					}
					else if("6".equals(tDeviceTop))
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.boat_online_accon_stop));
					}
					else
					{
						Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accon_stop));
					}
	    		}
	    		else
				{
					// Acc off selects this set whatever the speed.
					if("0".equals(tDeviceTop)||tDeviceTop==null||tDeviceTop.length()==0)
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accoff_stop));
					}
					else if("1".equals(tDeviceTop))
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.truck_online_accoff_stop));
					}
					else if("2".equals(tDeviceTop))	
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bus_online_accoff_stop));
					}
					else if("3".equals(tDeviceTop))
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.taxi_online_accoff_stop));
					}
					else if("4".equals(tDeviceTop))
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.autobike_online_accoff_stop));
					}
					else if("5".equals(tDeviceTop))
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.man_online_accoff_stop));
					}
					else if("6".equals(tDeviceTop))
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.boat_online_accoff_stop));
					}
					else
					{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_online_accoff_stop));
					}
				}
	    	}
	    	else
	    	{
	    		if("0".equals(tDeviceTop)||tDeviceTop==null||tDeviceTop.length()==0)
				{
					// Offline icons ignore acc and speed entirely.
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_offline));
				}
				else if("1".equals(tDeviceTop))
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.truck_offline));
				}
				else if("2".equals(tDeviceTop))	
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bus_offline));
				}
				else if("3".equals(tDeviceTop))
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.taxi_offline));
				}
				else if("4".equals(tDeviceTop))
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.autobike_offline));
				}
				else if("5".equals(tDeviceTop))
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.man_offline));
				}
				else if("6".equals(tDeviceTop))
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.boat_offline));
				}
				else
				{
					Child_Image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.car_offline));
				}
	    	}
	    }
	    
		// The plate text shows even when the record is expired.
		tTextCarName.setText(tCarBean.getCarNum());
		String time = RecordQuery.getFormattedTime(tCarBean.getTeId());
		if(time!=null)
		{
			tTextLastTime.setText(time);
		}
		else
		{
			// A missing time shows the literal text null.
			tTextLastTime.setText("null");
		}
		
		  if(tAlarmCount>0)
		  {
			  tAlarmNumber.setVisibility(View.VISIBLE);
			  // The badge shows the alarm count, e.g. three descriptions show 3. With no alarms it
			  // is removed from the layout.
			  tAlarmNumber.setText(new StringBuilder().append(tAlarmCount).toString());
		  }
		  else
		  {
			  tAlarmNumber.setVisibility(View.GONE);
		  }
		  
		  
		  String tSpeedDesc = "";
		  if(tSpeed != null)
		  {
			  // Speed becomes a prefix such as 60km/h, ahead of the payload text; with no speed
			  // the prefix is empty.
			  tSpeedDesc += new StringBuilder().append(tSpeed).append("km/h,").toString();
		  }
		  boolean tIsExpired = false;
		  if(tCarBean.getNote() != null && tCarBean.getNote().length() > 0)
		  {
			  long now = System.currentTimeMillis()/1000;
			  // The note is read as an expiry in epoch seconds. At now 400, note 500 leaves 100
			  // and is not expired, while note 300 leaves -200 and is. Equal values leave 0 and
			  // count as live, matching the click listeners.
			  long pastTime = Integer.parseInt(tCarBean.getNote());
			  long surplusTime = pastTime - now;
			  if(surplusTime < 0)
			  {
				  tIsExpired = true;
			  }
		  }

		  if(tIsExpired)
		  {		  			  	
			  // Expired records show only the expire text, dropping speed and payload.
			  tMiaoShu.setText(R.string.expire);
		  }
		  else
		  {
			  // The device detail passed to PayloadBuilder is null when the device is not cached.
			  tMiaoShu.setText(new StringBuilder().append(tSpeedDesc).append(PayloadBuilder.buildPayload(tCarBean.getTeType(), CacheManager.getInstance().getDevices().get(tCarBean.getTeId()))).toString());
		   }
		   
				   			
		  CarDetail tDetail = CacheManager.getInstance().getDevices().get(tCarBean.getTeId());
		  // Address order is the device cache's address first, even for an expired record, then
		  // blank when expired, then the record's own address. GetAddressService fills in the
		  // record's address, and it may still be null.
		  String tTempAddr = tDetail != null ? tDetail.address : null;
		  if(tTempAddr != null)
		  {
			  tAddress.setText(tTempAddr);
		  }
		  else if (tIsExpired)
		  {
			  tAddress.setText("");
		  }
		  else
		  {		  			  	
			  tAddress.setText(tCarBean.getAddress());
		  }
		  		  		     			      

		// A fresh listener on each bind ties the map button to this row's current record, so a
		// recycled view never opens an earlier car.
		View.OnClickListener tListener = new MapLauncherClickListener(this, tCarBean);
		ImageView tLauncher = (ImageView) tView.findViewById(R.id.launcher_maps);
		tLauncher.setOnClickListener(tListener);
		    
	
		return tView;
	}
}
