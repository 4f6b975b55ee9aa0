/*
 * Exercises MyMapActivity, the MapView-based screen, reached from the car list's search dialog:
 * the car's popup texts, centring, heading and pushed updates, the back and details buttons, zoom
 * and satellite, the history and playback toggles, the own-position toggle with its address, and
 * an offline car with no geocoder. Helpers read private fields through ReflectionHelpers, and
 * heading derives the marker's angle from the matrix of its rotation animation. Every test logs
 * out afterwards.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.MapActivity.MyMapActivity;
import com.seldetia.gprsapp.MapActivity.support.CircleOverlay;
import com.seldetia.gprsapp.MapActivity.support.TrackerManager;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.simon.LoginActivity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Map V1 (MyMapActivity), opened from the search dialog's map icon, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapV1Test {

	@After
	public void tearDown() throws Exception {
		AppHost.logout();
	}

	/** Types the plate into the list's search dialog and taps the map icon of the first match. */
	static MyMapActivity openMap(CarListActivity list, String plate) throws Exception {
		// This opens the search dialog; it must come before getLatestDialog, which returns the
		// dialog shown most recently.
		list.findViewById(R.id.car_list_search_carname).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.car_list_search_carname_dg)).setText(plate);
		ListView rows = (ListView) search.findViewById(R.id.all_car_list);
		// Builds the first row straight from the adapter and taps its map icon; the plate typed
		// above is expected to make the wanted car the first match.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.launcher_maps).performClick();
		MyMapActivity map = AppHost.next(list);
		// The address is taken as the sign the popup is ready; the wait's result is not checked,
		// so after 10000 ms the map is returned anyway.
		AppHost.waitFor(() -> text(map, R.id.map_car_address).length() > 0, 10000);
		return map;
	}

	static MyMapActivity openMap(String plate) throws Exception {
		return openMap(AppHost.login(AppHost.launch(), "demo", "123456"), plate);
	}

	static String text(MyMapActivity map, int id) {
		return ((TextView) map.mapView.findViewById(id)).getText().toString();
	}

	static ImageView carMarker(MyMapActivity map) {
		return ReflectionHelpers.getField(map, "carMarker");
	}

	/** The angle the car marker's animation turns it to. */
	static long heading(MyMapActivity map) {
		// Reading at 60000 ms gives the turn's final angle for any turn shorter than a minute.
		return angle(carMarker(map).getAnimation(), 60000);
	}

	/** The angle a turn that starts at time 0 gives its view at the given time. */
	static long angle(Animation turn, long at) {
		Transformation end = new Transformation();
		turn.initialize(10, 10, 10, 10);
		// The call at time 0 fixes the animation's start time, so the next call reads its state
		// the given number of ms later.
		turn.getTransformation(0, end);
		turn.getTransformation(at, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		// A rotation by θ puts cos θ in MSCALE_X and sin θ in MSKEW_Y, so atan2 gives θ between
		// -180 and 180; adding 360 and taking the remainder maps it to 0..359, e.g. -45 becomes
		// 315.
		return (Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))) + 360) % 360;
	}

	@Test
	public void showsTheCarCentredWithItsTextsAndFollowsPushedUpdates() throws Exception {
		MyMapActivity map = openMap("DT-105");
		assertEquals("DT-105", text(map, R.id.map_car_name));
		assertEquals("Speed: 0 km/h", text(map, R.id.map_car_speed));
		assertEquals("Market Square, Garonne", text(map, R.id.map_car_address));
		GeoPoint center = ((CircleOverlay) map.overlays.get(0)).center;
		// Coordinates are in millionths of a degree, compared within 10.
		assertEquals(43617500, center.getLatitudeE6(), 10);
		assertEquals(1464300, center.getLongitudeE6(), 10);
		Point onScreen = map.mapView.getProjection().toPixels(center, null);
		// Projecting the centre to pixels checks that the map is centred on the car.
		assertEquals(new Point(map.mapView.getWidth() / 2, map.mapView.getHeight() / 2), onScreen);
		assertEquals(315, heading(map));
		assertTrue(carMarker(map).getDrawable() instanceof AnimationDrawable);
		String time = text(map, R.id.map_car_update_time);
		// The time itself is the failure message, so a mismatch shows the text.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// the stand-in pushes a fresh time every 2 s; the 3 s update broadcast redraws the popup
		assertTrue(AppHost.waitFor(() -> !text(map, R.id.map_car_update_time).equals(time), 10000));
		AppHost.leaveAndReturn(map);
		// A count of 1 after leaving and returning means resuming did not add a second
		// registration.
		assertEquals(1, AppHost.registrations(map, "updateReceiver"));
	}

	@Test
	public void backClosesTheMapAndDetailsOpensTheCarInformation() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		MyMapActivity map = openMap(list, "DT-105");
		map.findViewById(R.id.map_view_back_btn).performClick();
		assertTrue(map.isFinishing());

		map = openMap(list, "DT-105");
		map.findViewById(R.id.map_to_information_btn).performClick();
		assertTrue(map.isFinishing());
		CarInformationActivity details = AppHost.next(map);
		assertEquals("T1005", ((VehicleRecord) details.getIntent()
				.getSerializableExtra("com.seldetia.gprsapp.CarBeanSerializableKey")).getTeId());
	}

	@Test
	public void zoomAndSatelliteButtonsChangeTheMap() throws Exception {
		MyMapActivity map = openMap("DT-105");
		assertEquals(16, map.mapView.getZoomLevel());
		// Child 0 zooms out and child 1 zooms in, as the clicks check: 16 to 17, then two steps
		// down to 15.
		ZoomControls zoom = (ZoomControls) map.mapView.getChildAt(0); // the built-in controls
		View zoomOut = zoom.getChildAt(0), zoomIn = zoom.getChildAt(1);
		zoomIn.performClick();
		assertEquals(17, map.mapView.getZoomLevel());
		zoomOut.performClick();
		zoomOut.performClick();
		assertEquals(15, map.mapView.getZoomLevel());

		map.findViewById(R.id.map_view_satellite_btn).performClick();
		assertTrue(map.mapView.isSatellite());
		map.findViewById(R.id.map_view_map_btn).performClick();
		assertFalse(map.mapView.isSatellite());
	}

	@Test
	public void modeAndPlaybackTogglesDoWhatTheirListenersCall() throws Exception {
		MyMapActivity map = openMap("DT-105");
		// Entering history locks portrait, shows the time selector and clears registered; the
		// second click reverses all three.
		map.historyToggle.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, map.getRequestedOrientation());
		assertEquals(View.VISIBLE, map.findViewById(R.id.history_time_select).getVisibility());
		assertFalse((Boolean) ReflectionHelpers.getField(map, "registered"));
		map.historyToggle.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, map.getRequestedOrientation());
		assertEquals(View.GONE, map.findViewById(R.id.history_time_select).getVisibility());
		assertTrue((Boolean) ReflectionHelpers.getField(map, "registered"));
		assertEquals(1, map.overlays.size());
		// no history loader in V1: the playback tools stay hidden
		assertEquals(View.GONE, map.playHistoryTool.getVisibility());

		View playStop = map.findViewById(R.id.playback_stop_start);
		// The play/stop button still flips the private playing flag although its tools are hidden.
		playStop.performClick();
		assertTrue((Boolean) ReflectionHelpers.getField(map, "playing"));
		playStop.performClick();
		assertFalse((Boolean) ReflectionHelpers.getField(map, "playing"));
	}

	@Test
	public void gpsToggleShowsTheOwnPositionAndItsAddress() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MyMapActivity map = openMap("DT-105");
		map.meToggle.performClick();
		Location fix = new Location("gps");
		fix.setLatitude(43.6120);
		fix.setLongitude(1.4810);
		// Feeds a fix to the location manager that TrackerManager holds, as if the GPS had
		// reported it.
		shadowOf(TrackerManager.instance.gpsLocationManager).simulateLocation(fix);
		assertTrue(AppHost.waitFor(() -> text(map, R.id.my_popup_add).equals("9 Mill Lane, Garonne"), 10000));
		ImageView me = ReflectionHelpers.getField(map, "myLocationMarker");
		assertEquals(View.VISIBLE, me.getVisibility());
		// 43.6120 degrees is 43612000 in millionths, so the marker's MapView layout point is the
		// fix itself.
		assertEquals(43612000, ((MapView.LayoutParams) me.getLayoutParams()).point.getLatitudeE6());

		map.meToggle.performClick();
		// Turning the toggle off removes every GPS listener as well as hiding the marker.
		assertTrue(shadowOf(TrackerManager.instance.gpsLocationManager).getLocationUpdateListeners().isEmpty());
		assertEquals(View.GONE, me.getVisibility());
	}

	@Test
	public void offlineCarWithoutAddressShowsTheOfflineMarkerAndItsStateText() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		// Keeps the geocoder setting to restore in finally, so later tests get addresses again.
		String geocoder = System.getProperty("gprsapp.geocode");
		// Nothing is expected to listen on port 1 of the loopback address, so the address lookup
		// fails.
		System.setProperty("gprsapp.geocode", "http://127.0.0.1:1/geocode");
		try {
			MyMapActivity map = openMap(list, "DT-104");
			// getCreatedFromResId names the drawable resource the marker was loaded from.
			assertEquals(R.drawable.offline_state, shadowOf(carMarker(map).getDrawable()).getCreatedFromResId());
			// no address: the state text (here with T1004's invalid GPS fix) stands in its place
			assertTrue(text(map, R.id.map_car_address).startsWith("GPS not fixed,"));
		} finally {
			System.setProperty("gprsapp.geocode", geocoder);
		}
	}
}
