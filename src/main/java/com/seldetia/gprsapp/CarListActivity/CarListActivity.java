/*
 * Main list screen: shows the cached vehicles in an expandable list, with an alarm icon, a search
 * field, a filter button and a three-cell menu grid. onCreate fills the list from the cache,
 * creates the update receiver, and starts the list update service, the address service and two
 * plain threads running the car list sync and monitor-all commands. onStart registers the receiver
 * once; onDestroy unregisters it. refreshList and promptRelogin post their work to the UI thread,
 * so they can be called from other threads. logout and reloadData drive the server connection
 * through the shared ConnectionManager.
 */
package com.seldetia.gprsapp.CarListActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.seldetia.gprsapp.CarListActivity.Service.GetAddressService;
import com.seldetia.gprsapp.CarListActivity.Service.UpdateCarListService;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.CarListSync;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.LoginCommand;
import com.seldetia.gprsapp.command.MonitorAllVehiclesCommand;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarListActivity extends Activity {
	/**
	 * Static, so the car chosen on any list screen is visible app-wide; CarChildClickListener
	 * replaces it on each accepted tap.
	 */
	public static VehicleRecord selectedCar = new VehicleRecord();
	/**
	 * Static as well; onCreate resets it to 0 through the instance.
	 */
	public static int selectedIndex;
	ImageView alarmIcon;
	public CarListAdapter adapter;
	public RelativeLayout carListLayout = null;
	private ArrayList menuItems;
	private RelativeLayout carSearchLayout = null;
	private ExpandableListView carListView;
	private ImageButton showMenuButton;
	private GridView menuGrid;
	com.seldetia.gprsapp.CarListActivity.search.CarSearchDialog searchDialog;
	/**
	 * Static flag shared across screens; DeviceInfoReceiver sets it to true on each update
	 * broadcast.
	 */
	public static boolean refreshRequired = false;
	public static boolean dataLoaded = false;
	private UpdateCarListReceiver carUpdateReceiver;
	/**
	 * Starts false and is set true after registration; nothing in this class sets it back to
	 * false.
	 */
	private boolean receiverRegistered = false;
	public EditText searchEdit = null;
	private RelativeLayout roleInfoLayout = null;
	private View searchingView = null;
	private Button titleButton;
	Intent serviceIntent;
	/**
	 * Holds whichever command reloadData ran last; each assignment replaces the previous one.
	 */
	private Command loader;
	private Intent addressServiceIntent;
	/**
	 * menuIcons and menuTitles are parallel arrays: index i gives the icon and title of menu cell
	 * i. Their order fixes the positions MenuItemClickListener switches on: 0 switch user, 1
	 * settings, 2 exit.
	 */
	private int[] menuIcons = { R.drawable.menu_home, R.drawable.menu_setting, R.drawable.menu_exit };
    /**
     * Titles are read from the application's resources when the activity object is built, so
     * MyApplication.getInstance() must already return the application then.
     */
    private String[] menuTitles = { MyApplication.getInstance().getString(R.string.switch_user), MyApplication.getInstance().getString(R.string.system_setting), MyApplication.getInstance().getString(R.string.exit) };

	/**
	 * Collapses group positions 0 to getGroupCount() - 1 as reported by the adapter; with no
	 * groups it returns at once.
	 */
	public final void collapseAllGroups() {
		int j = this.adapter.getGroupCount();
		int i = 0;
		while (true) {
			if (i >= j) {
				return;
			}
			this.carListView.collapseGroup(i);

			i += 1;
		}
	}

	/**
	 * Mode 1 hides the search bar and role info and shows the searching placeholder while the
	 * search dialog is up. Any other value restores the bar, gives it focus and hides the
	 * placeholder.
	 */
	public final void setViewMode(int paramInt) {
		if (1 == paramInt) {
			this.carSearchLayout.setVisibility(8);
			this.roleInfoLayout.setVisibility(8);
			this.searchingView.setVisibility(0);
			return;
		}
		this.carSearchLayout.setVisibility(0);
		this.carSearchLayout.requestFocus();
		this.roleInfoLayout.setVisibility(0);
		this.searchingView.setVisibility(8);
		
	}

	/**
	 * Drops and reopens the connection, then runs a login, a car list sync and a monitor-all
	 * command in that order, each with an empty argument.
	 */
	public final void reloadData() {
		ConnectionManager.getInstance().disconnect();
		ConnectionManager.getInstance().connect();
		loader = new LoginCommand();
		loader.execute("");
		loader = new CarListSync();
		loader.execute("");
		loader = new MonitorAllVehiclesCommand();
		loader.execute("");
	}

	/**
	 * Clears the logged-in flag and stores "0" under the "loginatuo" preference key before
	 * starting the login screen. It then stops the update service, finishes, and disconnects last.
	 */
	public final void logout() {
		AppState.loggedIn = false;
		Intent intent = new Intent(this, LoginActivity.class);
		SharedPreferences.Editor editor = getSharedPreferences("com.seldetia.gprsapp.MyUserInformation", 0).edit();
		editor.putString("loginatuo", "0");
		// commit writes synchronously, so the value is saved before the login screen is started.
		editor.commit();
		startActivity(intent);
		stopService(this.serviceIntent);
		finish();
		ConnectionManager.getInstance().disconnect();
	}

	/**
	 * Redraws the list from the cache on the UI thread.
	 */
	public final void refreshList() {
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.updateData(CacheManager.getInstance().getVehicles());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Tells the user on the UI thread that the server connection is lost.
	 */
	public final void promptRelogin() {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(CarListActivity.this, R.string.server_disconnect, 0).show();
			}
		});
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.car_list_view);
		this.menuGrid = (GridView) findViewById(R.id.grid_view);
		this.carListLayout = ((RelativeLayout) findViewById(R.id.car_list_rf));
		this.carSearchLayout = ((RelativeLayout) findViewById(R.id.car_list_search));
		this.roleInfoLayout = ((RelativeLayout) findViewById(R.id.role_info));
		this.searchingView = findViewById(R.id.searching_temp);
		this.titleButton = ((Button) findViewById(R.id.carlist_top_title));
		this.titleButton.setText(getString(R.string.asset_list));
		this.titleButton.setOnClickListener(new CollapseAllClickListener(this));
		this.selectedIndex = 0;
		this.searchEdit = ((EditText) findViewById(R.id.car_list_search_carname));
		this.searchEdit
				.setHint(new StringBuilder(String.valueOf(getString(R.string.asset_name))).append("/")
						.append(getString(R.string.all_car)).toString());
		this.searchEdit.setOnClickListener(new SearchDialogClickListener(this));
		this.adapter = new CarListAdapter(this);
		this.adapter.filterMode = 0;
		this.carListView = ((ExpandableListView) findViewById(R.id.car_ex_list));
		// The list is first filled from whatever vehicles are already cached, before any sync
		// started below has run.
		this.adapter.updateData(CacheManager.getInstance().getVehicles());
		this.adapter.notifyDataSetChanged();
		this.carListView.setAdapter(this.adapter);
		// Removes the default expand arrow and the row dividers.
		this.carListView.setGroupIndicator(null);
		this.carListView.setDivider(null);
		this.alarmIcon = ((ImageView) findViewById(R.id.carlist_alarm_state));

		// The icon is set once here from the cached alarm flags; any entry means on.
		if (CacheManager.getInstance().getAlarmFlags().keySet().size() > 0) {
			this.alarmIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_on));
		} else {
			this.alarmIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_off));
		}

		this.carListView.setOnChildClickListener(new CarChildClickListener(this));
		this.showMenuButton = ((ImageButton) findViewById(R.id.show_item));
		this.showMenuButton.setOnClickListener(new ShowFilterClickListener(this));
		this.menuGrid.setOnTouchListener(new GridTouchListener(this));
		this.menuItems = new ArrayList();
		int i = 0;
		while (true) {
			// The exit branch holds the rest of onCreate: once every menu map is added, it wires
			// the grid, starts the background work and returns.
			if (i >= this.menuIcons.length) {
				// The from keys must match the keys put into each menu map below; they are bound
				// to item_iamge and item_text in the menu_item layout.
				SimpleAdapter localSimpleAdapter = new SimpleAdapter(this, this.menuItems, R.layout.menu_item,
						new String[] { "menu_image", "menu_text" }, new int[] { R.id.item_iamge, R.id.item_text });
				this.menuGrid.setAdapter(localSimpleAdapter);
				this.menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
				CacheManager.getInstance().setActivity(this);
				// Only created here. It is registered in the first onStart and unregistered in
				// onDestroy, both on the application context.
				this.carUpdateReceiver = new UpdateCarListReceiver(this);
				this.serviceIntent = new Intent();
				this.serviceIntent.setClass(this, UpdateCarListService.class);
				startService(this.serviceIntent);
				// Sync and monitor-all each run on their own thread, so onCreate does not wait for
				// them and they may finish in either order.
				new Thread(new CarListSyncRunnable(this)).start();
				new Thread(new MonitorAllRunnable(this)).start();
				this.addressServiceIntent = new Intent();
				this.addressServiceIntent.setClass(this, GetAddressService.class);
				startService(this.addressServiceIntent);
				return;
			}
			HashMap localHashMap = new HashMap();
			localHashMap.put("menu_image", Integer.valueOf(this.menuIcons[i]));
			localHashMap.put("menu_text", this.menuTitles[i]);
			this.menuItems.add(localHashMap);

			i += 1;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		getApplicationContext().unregisterReceiver(this.carUpdateReceiver);
		Logger.debug(getClass().toString(), "CarListActivity onDestroy");
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// The home-screen activity is resolved on every key press, not only for the back key.
		ResolveInfo localResolveInfo = getPackageManager().resolveActivity(
				new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), 0);
		// The back key moves to the home screen instead of closing the list
		if (paramInt == 4) {
			ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
			Intent localIntent = new Intent("android.intent.action.MAIN");
			localIntent.addCategory("android.intent.category.LAUNCHER");
			localIntent.setComponent(new ComponentName(localActivityInfo.packageName, localActivityInfo.name));
			// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
			localIntent.addFlags(268435456);
			// Both failure cases only show a toast and still report the key as handled, so back
			// never closes this screen.
			try {
				startActivity(localIntent);
				return true;
			} catch (ActivityNotFoundException localActivityNotFoundException) {
				Toast.makeText(this, "null", 0).show();
				return true;
			} catch (SecurityException localSecurityException) {
				Toast.makeText(this, "null", 0).show();
				return true;
			}
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		return super.onPrepareOptionsMenu(paramMenu);
	}

	protected void onStart() {
		super.onStart();
		// The filter is built on every start but only used the first time.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.seldetia.gprsapp.UpdataInfom");
		localIntentFilter.addAction("com.seldetia.gprsapp.LogoutInfom");
		// Registered once; a later start, after the user comes back to the list, keeps it.
		if (!this.receiverRegistered) {
			getApplicationContext().registerReceiver(this.carUpdateReceiver, localIntentFilter);
			this.receiverRegistered = true;
		}
		Logger.debug(getClass().toString(), "CarListActivity onStart");
	}

}
