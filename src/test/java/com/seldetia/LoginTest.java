/*
 * Drives LoginActivity through the AppHost helpers against a TrackingServer and checks what each
 * account reaches: the car list's groups and plates, a sub-account's narrower list, the failure
 * messages for a wrong password, a stopped server and no network, and remembered credentials with
 * auto-login on the next start. The tests expect AppHost.login to return the car list on success
 * and null when the login screen stays. shown flattens the list adapter into a sorted map whose
 * string form is compared whole.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;
import com.seldetia.stub.TrackingServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in from the launcher against the tracking stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Runs after each test, even a failing one, so every test starts after AppHost.logout.
	 */
	@After
	public void logout() throws Exception {
		AppHost.logout();
	}

	/** Group label to the plates listed under it, once the list has loaded. */
	static Map<String, List<String>> shown(CarListActivity list) throws Exception {
		ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.car_ex_list)).getExpandableListAdapter();
		// Waits up to 5000 ms for the first group; the result is not checked, so a list that never
		// fills yields an empty map and fails at the comparison.
		AppHost.waitFor(() -> adapter.getGroupCount() > 0, 5000);
		// The TreeMap orders groups by label and the sort below orders plates, so toString gives
		// one fixed text whatever order the adapter uses.
		Map<String, List<String>> groups = new TreeMap<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> plates = new ArrayList<>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				plates.add(((VehicleRecord) adapter.getChild(g, c)).getCarNum());
			}
			plates.sort(null);
			groups.put((String) adapter.getGroup(g), plates);
		}
		return groups;
	}

	@Test
	public void loginOpensCarListWithTheAccountsGroupsAndCars() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		assertNotNull(list);
		assertEquals("{North Depot=[NR-201], Ungrouped=[DT-101, DT-102, DT-103, DT-104, DT-105]}", shown(list).toString());
	}

	@Test
	public void subAccountLogsInThroughTheAliasStepsAndSeesOnlyItsCars() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "north", "north123");
		assertNotNull(list);
		// The app data is expected to mark this session as a sub-account one.
		assertTrue(MyApplication.getInstance().getAppData().useSubAccount);
		assertEquals("{North Depot=[NR-201]}", shown(list).toString());
	}

	@Test
	public void wrongPasswordOrStoppedServerShowTheirMessageOnTheLoginScreen() throws Exception {
		LoginActivity activity = AppHost.launch();
		assertNull(AppHost.login(activity, "demo", "wrong"));
		assertEquals(activity.getString(R.string.user_password_invalid), activity.loginFailView.getText().toString());
		assertFalse(activity.isFinishing());
		TrackingServer running = AppHost.server();
		// Both ports are kept before stopping so the finally block can start a new server on the
		// same ports for the tests after this one.
		int port = running.getPort(), geocodePort = running.getGeocodePort();
		running.stop();
		try {
			activity.loginFailView.setVisibility(View.GONE);
			assertNull(AppHost.login(activity, "demo", "123456"));
			assertEquals(activity.getString(R.string.server_disconnect), activity.loginFailView.getText().toString());
		} finally {
			AppHost.server = TrackingServer.start(port, geocodePort, "stubs/server/tracking-data.txt");
		}
	}

	@Test
	public void rememberedPasswordAndAutoLoginAreUsedOnTheNextStart() throws Exception {
		LoginActivity first = AppHost.launch();
		((CheckBox) first.findViewById(R.id.login_cb_savepwd)).setChecked(true);
		((CheckBox) first.findViewById(R.id.login_auto)).setChecked(true);
		assertNotNull(AppHost.login(first, "acme", "acme2024"));
		AppHost.logout();
		LoginActivity second = AppHost.launch();
		assertEquals("acme", ((EditText) second.findViewById(R.id.login_edit_account)).getText().toString());
		assertEquals("acme2024", ((EditText) second.findViewById(R.id.login_edit_pwd)).getText().toString());
		// No login call here: with auto-login checked, the second start is expected to go on to
		// the car list by itself, which afterLogin returns.
		CarListActivity list = AppHost.afterLogin(second);
		assertNotNull(list);
		assertEquals("{Acme Couriers=[AC-301, AC-302]}", shown(list).toString());
	}

	@Test
	public void noNetworkShowsTheHintWhoseTapOpensWirelessSettings() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectivityManager report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoginActivity activity = AppHost.launch();
		View hint = activity.findViewById(R.id.net_hinit);
		// The hint appears later, hence the wait of up to 6000 ms.
		assertTrue(AppHost.waitFor(() -> hint.getVisibility() == View.VISIBLE, 6000));
		hint.performClick();
		assertEquals("com.android.settings.WirelessSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(AppHost.login(activity, "demo", "123456"));
		assertEquals(activity.getString(R.string.net_invalid), activity.loginFailView.getText().toString());
	}
}
