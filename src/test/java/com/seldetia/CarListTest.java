/*
 * Covers the car list. The UI tests log in as demo through the launcher against the TrackingServer
 * and check rows, filters, search, the menu, pushed updates, reconnects, addresses and a login
 * from elsewhere. The rule tests fill the singleton CacheManager by hand, then call RecordQuery or
 * build CarListActivity directly. Helpers read rows through the list's adapter as the screen draws
 * them, so a car the filter hides has no row. State lives in process-wide singletons, so the
 * @After step logs out and the rule tests clear the cache first.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.CarListActivity.Service.GetAddressService;
import com.seldetia.gprsapp.MapActivity.MyMapActivity;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.SystemSetting.SystemSetting;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The car list jobs, run from the launcher against the tracking stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarListTest {

	@After
	public void logout() throws Exception {
		// Runs after every test, so the next login starts with the connection closed and the watch
		// threads stopped.
		AppHost.logout();
	}

	/** Logs in as demo and waits until the last states of the list's cars are in. */
	static CarListActivity loginDemo() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		// T1001's entry is checked for null before its time is read, since the cache has no entry
		// until the reply comes. T2001 is in the other group, so the states of both groups are in.
		assertTrue(AppHost.waitFor(() -> detail("T1001") != null && detail("T1001").time != null
				&& detail("T2001").time != null, 10000));
		return list;
	}

	static CarDetail detail(String teid) {
		// Keys are terminal ids; an id the cache has no entry for gives null.
		return CacheManager.getInstance().getDevices().get(teid);
	}

	static ExpandableListView listView(CarListActivity list) {
		return (ExpandableListView) list.findViewById(R.id.car_ex_list);
	}

	/** The row the list draws for the car, or null when the list does not show it. */
	static View row(CarListActivity list, String teid) {
		ExpandableListView view = listView(list);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (teid.equals(((VehicleRecord) adapter.getChild(g, c)).getTeId())) {
					// getChildView builds the row as the list would draw it, with no old view to
					// reuse.
					return adapter.getChildView(g, c, false, null, view);
				}
			}
		}
		// The active filter may leave the car out, so null is a result tests check for, not an
		// error.
		return null;
	}

	static String started(CarListActivity list) {
		// Robolectric takes the start request off its queue, so each call sees the next request.
		return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		// Gives the resource id the background was inflated from, so icons can be compared by id
		// or by entry name.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String group(CarListActivity list, int position) {
		ExpandableListView view = listView(list);
		View group = view.getExpandableListAdapter().getGroupView(position, false, null, view);
		// Joins the group name and its count text, e.g. "North Depot [1/1]".
		return text(group, R.id.group_name) + " " + text(group, R.id.on_off_line);
	}

	/** Chooses a row of the filter dialog opened by show_item. */
	static Dialog filter(CarListActivity list, int position) {
		list.findViewById(R.id.show_item).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.select_itme_listview)).performItemClick(null, position, position);
		return dialog;
	}

	@Test
	public void rowsShowGroupsIconsByTypeAndStateAndTitleTapCollapses() throws Exception {
		CarListActivity list = loginDemo();
		// Counts read [online/shown]: North Depot's only car, T2001, is online, and the undefined
		// group shows five cars, four of them online.
		assertEquals("North Depot [1/1]", group(list, 0));
		// the main account's own group is the undefined group once sub-account groups exist
		assertEquals(list.getString(R.string.undefined_group) + " [4/5]", group(list, 1));
		// Each icon name joins car type with state: online with acc on or off and moving or
		// stopped, offline alone, or alarm alone. For example, T1005 has an alarm, so its icon is
		// taxi_alarm.
		String[][] icons = {{"T1001", "truck_online_accon_moving"}, {"T1002", "car_online_accon_stop"},
				{"T1003", "bus_online_accoff_stop"}, {"T1004", "autobike_offline"}, {"T1005", "taxi_alarm"},
				{"T2001", "car_online_accon_stop"}};
		for (String[] icon : icons) {
			View row = row(list, icon[0]);
			// The car id is the failure message, so a wrong icon names its car.
			assertEquals(icon[0], icon[1], list.getResources().getResourceEntryName(background(row.findViewById(R.id.child_image))));
		}
		View moving = row(list, "T1001");
		assertEquals("DT-101", text(moving, R.id.car_name));
		assertTrue(text(moving, R.id.status), text(moving, R.id.status).startsWith("42km/h,"));
		assertTrue(text(moving, R.id.last_time).matches(".*\\d\\d:\\d\\d.*"));
		// A car without alarms hides the count; T1005, with one alarm, shows 1.
		assertEquals(View.GONE, moving.findViewById(R.id.alarm_number).getVisibility());
		assertEquals("1", text(row(list, "T1005"), R.id.alarm_number));

		ExpandableListView view = listView(list);
		view.expandGroup(0);
		view.expandGroup(1);
		// Tapping the title collapses both groups that were just expanded.
		list.findViewById(R.id.carlist_top_title).performClick();
		assertFalse(view.isGroupExpanded(0) || view.isGroupExpanded(1));
	}

	@Test
	public void filterShowsTheChosenCarsAndMarksItsRow() throws Exception {
		CarListActivity list = loginDemo();
		// Offline keeps only T1004, so North Depot, whose T2001 is online, counts 0/0.
		Dialog dialog = filter(list, 2);
		assertFalse(dialog.isShowing());
		assertEquals(list.getString(R.string.asset_name) + "/" + list.getString(R.string.inactive_car),
				((EditText) list.findViewById(R.id.car_list_search_carname)).getHint().toString());
		assertEquals("North Depot [0/0]", group(list, 0));
		assertTrue(row(list, "T1004") != null && row(list, "T1001") == null);

		// Reopening the dialog marks the chosen row with the selected radio image.
		list.findViewById(R.id.show_item).performClick();
		dialog = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.select_itme_listview);
		assertEquals(R.drawable.radio_selected, background(rows.getAdapter().getView(2, null, rows).findViewById(R.id.carlist_select_item_img1)));
		// Cancel closes the dialog and leaves the filter as it was.
		dialog.findViewById(R.id.carlist_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(row(list, "T1004") != null && row(list, "T1001") == null);
	}

	@Test
	public void searchListsMatchesAndOpensDetailsOrMap() throws Exception {
		CarListActivity list = loginDemo();
		View header = list.findViewById(R.id.car_list_search);
		// Opening the search dialog hides the header, and "DT-10" matches five cars by name.
		Dialog dialog = search(list, "DT-10");
		assertEquals(View.GONE, header.getVisibility());
		ListView found = (ListView) dialog.findViewById(R.id.all_car_list);
		assertEquals(5, found.getAdapter().getCount());
		((EditText) dialog.findViewById(R.id.car_list_search_carname_dg)).setText("NR");
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		// Tapping a result starts the details screen with the car's VehicleRecord in the intent,
		// closes the dialog and brings the header back.
		CarInformationActivity details = AppHost.next(list);
		assertEquals("T2001", ((VehicleRecord) details.getIntent().getSerializableExtra("com.seldetia.gprsapp.CarBeanSerializableKey")).getTeId());
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, header.getVisibility());

		dialog = search(list, "DT-101");
		found = (ListView) dialog.findViewById(R.id.all_car_list);
		// The row's own map button opens MyMapActivity without going through the details screen.
		found.getAdapter().getView(0, null, found).findViewById(R.id.launcher_maps).performClick();
		assertTrue(AppHost.next(list) instanceof MyMapActivity);
		assertEquals(View.VISIBLE, header.getVisibility());

		dialog = search(list, "");
		// The back key and the close image both dismiss the dialog, and each brings the header
		// back.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, header.getVisibility());
		dialog = search(list, "");
		dialog.findViewById(R.id.car_list_search_img2_dg).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	static Dialog search(CarListActivity list, String text) {
		list.findViewById(R.id.car_list_search_carname).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.car_list_search_carname_dg)).setText(text);
		return dialog;
	}

	@Test
	public void menuOpensSettingsAndConfirmsExitAndSwitchUser() throws Exception {
		CarListActivity list = loginDemo();
		// Menu positions: 0 switches user, 1 opens settings, 2 exits.
		GridView menu = (GridView) list.findViewById(R.id.grid_view);
		menu.performItemClick(null, 1, 1);
		assertEquals(SystemSetting.class.getName(), started(list));

		menu.performItemClick(null, 2, 2);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.logout_prompt), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The wait always times out; it only runs looper work for 100 ms, so a finish caused by
		// the click would already have happened.
		AppHost.waitFor(() -> false, 100);
		assertFalse(exit.isShowing() || list.isFinishing());

		menu.performItemClick(null, 0, 0);
		AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.change_user_prompt), shadowOf(change).getMessage());
		// Confirming a user switch logs out, stores "0" under the loginatuo preference, finishes
		// the list and opens login.
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> false, 100);
		assertTrue(list.isFinishing() && !AppState.loggedIn);
		assertEquals(LoginActivity.class.getName(), started(list));
		assertEquals("0", list.getSharedPreferences("com.seldetia.gprsapp.MyUserInformation", 0).getString("loginatuo", null));
	}

	@Test
	public void broadcastEvery3sRedrawsPushedStatesAndTheWatchThreadReconnects() throws Exception {
		CarListActivity list = loginDemo();
		View alarmIcon = list.findViewById(R.id.carlist_alarm_state);
		String time = detail("T1001").time;
		// pushed updates move T1001 on; T1005's carries its SOS bit, which the next broadcast shows
		assertTrue(AppHost.waitFor(() -> background(alarmIcon) == R.drawable.alarm_on
				&& !time.equals(detail("T1001").time), 10000));
		// Pushed states have no temperature, and the status text must not print that missing value
		// as null.
		assertFalse(text(row(list, "T1001"), R.id.status).contains("null")); // a push carries no temperature

		IoSession old = ConnectionManager.getInstance().getSession();
		// Closing from the client side drops the link; the watch thread must then open a new
		// session instead of reusing this one.
		old.closeNow();
		assertTrue(AppHost.waitFor(() -> ConnectionManager.getInstance().getSession() != old
				&& ConnectionManager.getInstance().getSession().isConnected(), 10000));
		// the reload logs in and monitors again, so the new session gets the pushes
		CacheManager.getInstance().getLastHeard().clear();
		// T1001 showing up again in the cleared lastHeard proves that pushes arrive on the new
		// session, not just that it connected.
		assertTrue(AppHost.waitFor(() -> CacheManager.getInstance().getLastHeard().containsKey("T1001"), 15000));
	}

	@Test
	public void networkChangeDisconnectsAndReconnects() throws Exception {
		// Login is done by hand instead of through AppHost.login, so startServices is never
		// called.
		LoginActivity login = AppHost.launch();
		((EditText) login.findViewById(R.id.login_edit_account)).setText("demo");
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// no services here, so no watch thread reconnects: only the network receiver does
		assertTrue(AppHost.waitFor(login::isFinishing, 30000));
		AppHost.next(login);
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the outage.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		IoSession old = ConnectionManager.getInstance().getSession();
		// With no active network, the connectivity broadcast makes the app drop its connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppHost.waitFor(() -> !old.isConnected(), 10000));

		// Restoring the network and broadcasting again must bring up a new connected session.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppHost.waitFor(() -> ConnectionManager.getInstance().getSession() != old
				&& ConnectionManager.getInstance().getSession().isConnected(), 10000));
		CacheManager.getInstance().getLastHeard().clear();
		// The longer wait leaves time for the reconnect and a new login before pushes resume.
		assertTrue(AppHost.waitFor(() -> CacheManager.getInstance().getLastHeard().containsKey("T1001"), 20000));
	}

	@Test
	public void addressServiceFillsAddressesFromTheGeocoder() throws Exception {
		CarListActivity list = loginDemo();
		// Waits until both groups show addresses from the geocoder URL in gprsapp.geocode.
		assertTrue(AppHost.waitFor(() -> "Market Square, Garonne".equals(text(row(list, "T1005"), R.id.address))
				&& "9 Mill Lane, Garonne".equals(text(row(list, "T2001"), R.id.address)), 15000));
		// a failed lookup stores no address, so a later pass asks again
		VehicleRecord sos = CacheManager.getInstance().getVehicles().values().stream().flatMap(List::stream)
				.filter(car -> car.getTeId().equals("T1005")).findFirst().get();
		sos.setAddress(null);
		// The service is only created; its lookup is then called directly, so the test decides
		// when it runs.
		GetAddressService service = Robolectric.buildService(GetAddressService.class).create().get();
		String geocoder = AppHost.server().geocodeUrl();
		// A port with nothing listening makes the lookup fail.
		System.setProperty("gprsapp.geocode", "http://127.0.0.1:" + AppHost.closedPort() + "/geocode");
		try {
			service.getAndSaveAddresses();
		} finally {
			// The property is process-wide, so the working URL is restored even if the call
			// throws.
			System.setProperty("gprsapp.geocode", geocoder);
		}
		assertEquals(null, sos.getAddress());
		// The failed pass left the address null, so this pass with the working geocoder looks it
		// up again.
		service.getAndSaveAddresses();
		assertEquals("Market Square, Garonne", sos.getAddress());
	}

	@Test
	public void loginElsewhereShowsNoticeAndReturnsToLogin() throws Exception {
		CarListActivity list = loginDemo();
		// A login frame for the same account, sent from a second socket, logs demo in elsewhere.
		CommandFrame frame = PacketBuilder.buildPacket((byte) 0x21, AppState.login, new String[] {"demo", "123456"});
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writes the frame in wire order: start flag, type, body length, header and checksum, then
		// the body bytes one by one.
		bytes.write(frame.startFlag);
		bytes.write(frame.frameType);
		bytes.write(frame.bodyLength);
		bytes.write(frame.headerData);
		bytes.write(frame.checksum);
		for (Object b : frame.frame.toByteList()) {
			bytes.write((Byte) b);
		}
		AppHost.leaveAndReturn(list);
		// carUpdateReceiver must still be registered only once after stop and start, or each
		// broadcast would reach it twice.
		assertEquals(1, AppHost.registrations(list, "carUpdateReceiver"));
		// try-with-resources keeps the second connection open until the list has finished, then
		// closes it.
		try (Socket other = new Socket("127.0.0.1", AppHost.server().getPort())) {
			other.getOutputStream().write(bytes.toByteArray());
			assertTrue(AppHost.waitFor(list::isFinishing, 10000));
		}
		assertEquals(list.getString(R.string.logout_infrom), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(list));
	}

	// ---------------------------------------------------------------- rules

	static CarDetail put(String teid, long secondsAgo, String alarmState) {
		CarDetail detail = new CarDetail();
		// Time is in epoch seconds, secondsAgo before now; 590 lies just inside the ten-minute
		// window and 610 just outside it.
		detail.time = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000 - secondsAgo);
		detail.alarmState = alarmState;
		detail.carState = "0";
		// Replaces any earlier detail for the id, so a test can move a car between states.
		CacheManager.getInstance().getDevices().put(teid, detail);
		return detail;
	}

	@Test
	public void onlineMeansLastTimeOrLastHeardWithinTenMinutes() {
		// Clears the singleton cache so that cars left by earlier tests cannot change the results.
		CacheManager.getInstance().clearAll();
		CarDetail car = put("A", 590, "0");
		assertTrue(RecordQuery.isRecentByTime("A"));
		car.time = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000 - 610);
		assertFalse(RecordQuery.isRecentByTime("A"));
		car.time = null;
		// A null time, or an id the cache lacks, is not recent.
		assertFalse(RecordQuery.isRecentByTime("A") || RecordQuery.isRecentByTime("unknown"));
		// With no lastHeard entry the car is not recent by cache. lastHeard holds milliseconds, so
		// 590000 and 610000 ms fall on either side of ten minutes.
		assertFalse(RecordQuery.isRecentCached("A"));
		CacheManager.getInstance().getLastHeard().put("A", Calendar.getInstance().getTimeInMillis() - 590000);
		assertTrue(RecordQuery.isRecentCached("A"));
		CacheManager.getInstance().getLastHeard().put("A", Calendar.getInstance().getTimeInMillis() - 610000);
		assertFalse(RecordQuery.isRecentCached("A"));
	}

	@Test
	public void alarmBitsGiveOneTextEachAndAccOnIsBit0x80() {
		Context context = RuntimeEnvironment.getApplication();
		CacheManager.getInstance().clearAll();
		// 72 is 64 plus 8, two bits, so two texts come back in this order.
		CarDetail car = put("A", 0, "72");
		assertEquals(Arrays.asList(context.getString(R.string.over_speed_alarm), context.getString(R.string.circuit_cutoff_alarm)),
				RecordQuery.getAlarmTexts(context, "A"));
		car.alarmState = "0";
		assertTrue(RecordQuery.getAlarmTexts(context, "A").isEmpty());
		car.alarmState = null;
		// A null state and a car not in the cache both give an empty list.
		assertTrue(RecordQuery.getAlarmTexts(context, "A").isEmpty() && RecordQuery.getAlarmTexts(context, "B").isEmpty());
		// 4224 is 4096 plus 0x80, so acc is on; 4097 is 4096 plus 1, without 0x80, so acc is off.
		car.carState = "4224";
		assertTrue(RecordQuery.isAccOn("A"));
		car.carState = "4097";
		assertFalse(RecordQuery.isAccOn("A"));
	}

	@Test
	public void filterModesSplitOnlineFromOfflineAndKeepEmptyGroups() throws Exception {
		// Starts the server and sets its host properties, though no login happens here.
		AppHost.server();
		CacheManager cache = CacheManager.getInstance();
		cache.clearAll();
		// main is the logged-in account, so its cars form the undefined group and sub's group
		// comes first.
		MyApplication.getInstance().getAppData().account = "main";
		for (String account : new String[] {"main", "sub"}) {
			AliasInfo user = new AliasInfo();
			user.name = account;
			cache.getAccounts().put(account, user);
		}
		cache.getVehicles().put("main", cars("on", "off", "heard", "alarm"));
		cache.getVehicles().put("sub", cars("off2"));
		// on is fresh; off and off2 are an hour old; heard is an hour old but was heard just now,
		// so it counts as online; alarm is fresh with state 128.
		put("on", 0, "0");
		put("off", 3600, "0");
		put("heard", 3600, "0");
		cache.getLastHeard().put("heard", Calendar.getInstance().getTimeInMillis());
		put("alarm", 0, "128");
		put("off2", 3600, "0");
		// The activity is built straight from the cache filled above, with no login.
		CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
		assertEquals("[off2, on, off, heard, alarm]", shown(list));
		filter(list, 1);
		// Online keeps on, heard and alarm; sub's group stays, counting 0/0, instead of vanishing.
		assertEquals("[on, heard, alarm]", shown(list));
		assertEquals("sub [0/0]", group(list, 0));
		filter(list, 2);
		// Offline keeps off2 and off, and the alarm filter keeps only alarm.
		assertEquals("[off2, off]", shown(list));
		filter(list, 3);
		assertEquals("[alarm]", shown(list));
		filter(list, 0);
		assertEquals(5, shown(list).split(",").length);
		cache.getDevices().put("heard", new CarDetail()); // as a reload leaves it until its last state comes
		// A detail whose fields are all null must still give a row.
		assertTrue(row(list, "heard") != null);
		View on = row(list, "on");
		cache.getDevices().remove("on"); // its detail not in yet
		// With no detail the car has no valid location, so the map button shows a toast instead of
		// opening the map.
		on.findViewById(R.id.launcher_maps).performClick();
		assertEquals(list.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
	}

	static List<VehicleRecord> cars(String... teids) {
		List<VehicleRecord> cars = new ArrayList<>();
		for (String teid : teids) {
			VehicleRecord car = new VehicleRecord();
			car.setTeId(teid);
			// The id doubles as the car number, which the search matches on.
			car.setCarNum(teid);
			car.setTeType("11008"); // the device type
			cars.add(car);
		}
		return cars;
	}

	static String shown(CarListActivity list) {
		// Collects the terminal ids of the rows shown, group by group, e.g. "[on, heard, alarm]".
		ExpandableListAdapter adapter = listView(list).getExpandableListAdapter();
		List<String> teids = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				teids.add(((VehicleRecord) adapter.getChild(g, c)).getTeId());
			}
		}
		return teids.toString();
	}
}
