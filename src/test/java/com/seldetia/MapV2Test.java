/*
 * Tests MyMapActivityV2, the GoogleMap screen, opened from a car row's map icon after logging in
 * as demo. It covers the live marker's position, rotated state icon and info window, pushed moves
 * that show coordinates when no geocoder answers, the details round trip and map types. It also
 * covers history loaded from quick items and from a custom range, playback speed, seeking and
 * stopping, and the time-range helpers. Native graphics mode lets bitmaps be decoded and compared
 * pixel for pixel. carMarker tells the live marker apart from history markers, and chooseQuickItem
 * and pick drive the range dialogs.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.MapActivity.timerange.HistoryTimeRangeDialog;
import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.tool.BitmapUtil;
import com.seldetia.gprsapp.tool.TimeUtil;
import com.seldetia.simon.LoginActivity.R;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Map V2 from a login: the live marker and its info window, the buttons, history and playback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapV2Test {

	@After
	public void end() throws Exception {
		AppHost.logout();
	}

	// ---------------------------------------------------------------- live

	@Test
	public void liveMarkerSitsAtTheCarRotatedWithItsStateIconAndInfoWindow() throws Exception {
		MyMapActivityV2 map = openMap("NR-201"); // parked, ACC on, heading 136
		Marker marker = carMarker(map);
		assertEquals(43.612, marker.getPosition().latitude, 1e-6);
		assertEquals(1.481, marker.getPosition().longitude, 1e-6);
		// sameAs compares pixels, so the icon must be the heading_online_accon_stop drawable
		// turned by the car's 136 degrees through the same BitmapUtil.rotate.
		assertTrue(marker.getIcon().sameAs(BitmapUtil.rotate(BitmapFactory.decodeResource(map.getResources(),
				R.drawable.heading_online_accon_stop), 136)));
		assertEquals("NR-201", text(map, R.id.map_car_name));
		assertTrue(text(map, R.id.map_car_update_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Built from the string resources, so the check does not depend on the label's wording.
		assertEquals(map.getString(R.string.speed) + "0" + map.getString(R.string.speed_unit), text(map, R.id.map_car_speed));
		assertEquals("9 Mill Lane, Garonne", text(map, R.id.map_car_address));
		AppHost.leaveAndReturn(map);
		assertEquals(1, AppHost.registrations(map, "updateReceiver"));
	}

	@Test
	public void pushedUpdatesMoveTheMarkerAndWithoutAddressItShowsCoordinates() throws Exception {
		String geocoder = AppHost.server().geocodeUrl();
		// A port from AppHost.closedPort is expected to have no listener, so lookups fail and the
		// address line falls back to coordinates.
		System.setProperty("gprsapp.geocode", "http://127.0.0.1:" + AppHost.closedPort() + "/geocode"); // no geocoder
		try {
			MyMapActivityV2 map = openMap("DT-101"); // driving
			LatLng first = carMarker(map).getPosition();
			assertTrue(AppHost.waitFor(() -> carMarker(map).getPosition().latitude != first.latitude, 15000));
			// The fallback text is a bracketed lat,lng pair: dropping the brackets and splitting
			// on the comma gives two numbers that must match the marker within 1e-9.
			String[] shown = text(map, R.id.map_car_address).replaceAll("[()]", "").split(",");
			assertEquals(carMarker(map).getPosition().latitude, Double.parseDouble(shown[0]), 1e-9);
			assertEquals(carMarker(map).getPosition().longitude, Double.parseDouble(shown[1]), 1e-9);
		} finally {
			System.setProperty("gprsapp.geocode", geocoder);
		}
	}

	@Test
	public void infoWindowTapOpensDetailsWhoseToMapOpensTheMapAgain() throws Exception {
		MyMapActivityV2 map = openMap("DT-102");
		((View) map.findViewById(R.id.map_car_name).getParent()).performClick();
		CarInformationActivity details = AppHost.next(map);
		assertTrue(map.isFinishing());
		assertEquals("T1002", details.carBean.getTeId());
		details.findViewById(R.id.car_info_baseinfo_tomap).performClick();
		MyMapActivityV2 again = AppHost.next(details);
		assertEquals("T1002", again.carBean.getTeId());
	}

	@Test
	public void mapAndSatelliteButtonsSwitchTheMapTypeAndBackCloses() throws Exception {
		MyMapActivityV2 map = openMap("DT-103");
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.map.getMapType());
		map.findViewById(R.id.map_view_satellite_btn).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.map.getMapType());
		map.findViewById(R.id.map_view_map_btn).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.map.getMapType());
		map.findViewById(R.id.map_view_back_btn).performClick();
		assertTrue(map.isFinishing());
	}

	// ---------------------------------------------------------------- history

	@Test
	public void quickItemsLoadAllPagesOfTheTrackOrSayThereIsNoHistory() throws Exception {
		MyMapActivityV2 map = openMap("DT-103"); // reported every 5 s from 2 h to 1 h ago, once 4.5 h ago
		map.historyToggle.performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.history_time_select).getVisibility());
		chooseQuickItem(map, 0); // last hour
		// With points only between 2 h and 1 h ago and once 4.5 h ago, the last hour holds none,
		// so the no_history_date toast is expected and the tools stay hidden.
		assertTrue(AppHost.waitFor(() -> map.getString(R.string.no_history_date).equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals(View.GONE, map.toolLayout.getVisibility());
		chooseQuickItem(map, 1); // last 2 hours
		assertTrue(AppHost.waitFor(() -> map.toolLayout.getVisibility() == View.VISIBLE, 60000));
		int points = TrackPoints.getInstance().getPoints().size();
		// At one report every 5 s, the hour from 2 h to 1 h ago gives about 720 points, well over
		// 500.
		assertTrue(points > 500);
		assertEquals(TrackPoints.getInstance().getIndex(), points); // every page is in
		assertEquals(points, map.trackLine.getPoints().size());
		// One history marker per point, apart from the live marker that carMarker leaves out of
		// map.markers.
		assertEquals(points, map.markers.size());
		assertEquals(map.getString(R.string.last_2_hour), map.historyTimeText.getText().toString());
		// Keeps the old line so the wait below can tell when a new load has replaced it.
		Object line = map.trackLine;
		chooseQuickItem(map, 3); // last 4 hours: the point 4.5 h ago stays out
		assertTrue(AppHost.waitFor(() -> map.trackLine != line, 60000));
		// The count for 4 hours equals the count for 2 hours, since nothing was reported between 4
		// h and 2 h ago.
		assertEquals(points, map.trackLine.getPoints().size());
	}

	@Test
	public void customRangeFromThePickersLoadsTheTrackAndAnEndBeforeTheStartIsRefused() throws Exception {
		MyMapActivityV2 map = openMap("DT-101");
		map.historyToggle.performClick();
		// Item 5 opens the custom range dialog instead of loading a fixed range.
		chooseQuickItem(map, 5);
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HistoryTimeRangeDialog, 5000);
		Dialog range = ShadowDialog.getLatestDialog();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, -2);
		pick(range, R.id.start_date_btn, R.id.start_time_btn, start);
		TextView date = range.findViewById(R.id.start_date_text); // wide enough to show the date
		Rect shown = new Rect();
		date.getGlobalVisibleRect(shown);
		// The visible width minus compound padding must fit the drawn date text, so a date the
		// dialog clips fails here.
		assertTrue(shown.width() - date.getCompoundPaddingLeft() - date.getCompoundPaddingRight() >= date.getPaint().measureText(date.getText().toString()));
		Calendar end = (Calendar) start.clone();
		// An end one minute before the start must be refused with time_range_error while the
		// dialog stays open.
		end.add(Calendar.MINUTE, -1);
		pick(range, R.id.end_date_btn, R.id.end_time_btn, end);
		range.findViewById(R.id.history_time_range_btn1).performClick();
		assertEquals(map.getString(R.string.time_range_error), ShadowToast.getTextOfLatestToast());
		assertTrue(range.isShowing());
		// The end becomes start plus 179 minutes, about an hour from now, so the range runs from 2
		// h ago to just before an hour ahead.
		end.add(Calendar.MINUTE, 3 * 60);
		pick(range, R.id.end_date_btn, R.id.end_time_btn, end);
		range.findViewById(R.id.history_time_range_btn1).performClick();
		assertFalse(range.isShowing());
		assertTrue(AppHost.waitFor(() -> map.toolLayout.getVisibility() == View.VISIBLE, 30000));
		assertEquals(18, map.trackLine.getPoints().size()); // DT-101's points of the last hour
	}

	@Test
	public void playbackStepsFasterSlowerAndSeeksThenLeavingHistoryReturnsToLive() throws Exception {
		MyMapActivityV2 map = openMap("DT-101");
		map.historyToggle.performClick();
		chooseQuickItem(map, 0);
		assertTrue(AppHost.waitFor(() -> map.toolLayout.getVisibility() == View.VISIBLE, 30000));
		// The interval is expected to reach 100 ms after twelve fast taps and 200 ms after one
		// slow tap.
		for (int i = 0; i < 12; i++) {
			map.findViewById(R.id.playback_fast).performClick();
		}
		assertEquals(100, interval(map));
		map.findViewById(R.id.playback_slow).performClick();
		assertEquals(200, interval(map));
		map.playbackSeekBar.setProgress(10);
		assertEquals(10, map.playbackIndex);
		// Clearing point 11's speed checks that playback steps past a point that has no speed.
		TrackPoints.getInstance().getPoints().get(11).speed = null; // a point without its speed
		map.findViewById(R.id.playback_stop_start).performClick(); // play
		assertTrue(AppHost.waitFor(() -> map.playbackSeekBar.getProgress() >= 12, 10000));
		map.findViewById(R.id.playback_stop_start).performClick(); // stop
		// A condition that never holds makes waitFor a plain 300 ms pause.
		AppHost.waitFor(() -> false, 300); // a step already under way ends
		int at = map.playbackSeekBar.getProgress();
		// After the stop, the live marker must sit on the point the seek bar shows; TrackPoints
		// holds latitudes as strings.
		assertEquals(Double.parseDouble(TrackPoints.getInstance().getPoints().get(at).latitude), carMarker(map).getPosition().latitude, 1e-5);
		AppHost.waitFor(() -> false, 600);
		// A further 600 ms with no change of progress shows playback has really stopped.
		assertEquals(at, map.playbackSeekBar.getProgress());

		map.historyToggle.performClick(); // leave history
		assertEquals(View.GONE, map.toolLayout.getVisibility());
		// Leaving history clears the history markers and leaves only the live car marker on the
		// map.
		assertTrue(map.markers.isEmpty());
		assertEquals(1, map.map.getMarkers().size());
		// position is the activity's latest live position; the marker returns there once live
		// updates resume.
		assertTrue(AppHost.waitFor(() -> carMarker(map).getPosition().latitude == map.position.latitude, 15000)); // live again
	}

	@Test
	public void timeRangeRules() {
		// toEpochRange accepts unpadded fields such as 9:5 and converts in the system time zone,
		// so 9:05 to 10:05 gives nine and nine + 3600 seconds.
		long nine = LocalDateTime.of(2024, 3, 5, 9, 5).atZone(ZoneId.systemDefault()).toEpochSecond();
		assertEquals(nine + "," + (nine + 3600), TimeUtil.toEpochRange("2024-3-5 9:5", "2024-03-05 10:05"));
		String[] recent = TimeUtil.getRecentTimeRange(7).split(",");
		// getRecentTimeRange(7) spans 7 × 3600 = 25200 seconds and ends within 5 s of now.
		assertEquals(7 * 3600, Long.parseLong(recent[1]) - Long.parseLong(recent[0]));
		assertTrue(Math.abs(Long.parseLong(recent[1]) - System.currentTimeMillis() / 1000) < 5);
		// isEndBeforeStart is strict: equal times are not refused, and a later day with an earlier
		// clock time does not count as before.
		assertTrue(HistoryTimeRangeDialog.isEndBeforeStart("2024-3-5 10:0", "2024-3-5 9:59"));
		assertFalse(HistoryTimeRangeDialog.isEndBeforeStart("2024-3-5 10:0", "2024-3-5 10:0"));
		assertFalse(HistoryTimeRangeDialog.isEndBeforeStart("2024-3-5 10:0", "2024-3-6 9:0"));
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in as demo, opens the car's row map icon in the list and waits for the info window. */
	static MyMapActivityV2 openMap(String plate) throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		ExpandableListView groups = list.findViewById(R.id.car_ex_list);
		for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < groups.getExpandableListAdapter().getChildrenCount(g); c++) {
				// Builds each child row from the adapter and compares its car_name text, taking
				// the first row that matches.
				View row = groups.getExpandableListAdapter().getChildView(g, c, false, null, groups);
				if (((TextView) row.findViewById(R.id.car_name)).getText().toString().equals(plate)) {
					row.findViewById(R.id.launcher_maps).performClick();
					MyMapActivityV2 map = AppHost.next(list);
					assertTrue(AppHost.waitFor(() -> map.findViewById(R.id.map_car_name) != null, 15000));
					return map;
				}
			}
		}
		throw new AssertionError(plate + " not in the list");
	}

	static Marker carMarker(MyMapActivityV2 map) {
		for (Marker marker : map.map.getMarkers()) {
			// History markers are kept in map.markers, so the live car marker is the other marker
			// that has an icon; returns null if there is none.
			if (!map.markers.contains(marker) && marker.getIcon() != null) {
				return marker;
			}
		}
		return null;
	}

	static String text(MyMapActivityV2 map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	static int interval(MyMapActivityV2 map) throws Exception {
		// playbackInterval is private in MyMapActivityV2, so it is read through plain reflection.
		Field field = MyMapActivityV2.class.getDeclaredField("playbackInterval");
		field.setAccessible(true);
		return field.getInt(map);
	}

	/** Touches the range text, taps the item of the range list and confirms. */
	static void chooseQuickItem(MyMapActivityV2 map, int position) throws Exception {
		// A single ACTION_DOWN at 0,0 is dispatched, which the range text is expected to answer by
		// opening the item list dialog.
		map.historyTimeText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = dialog.findViewById(R.id.time_itme_listview);
		// performItemClick needs a view for the position; the one built by the adapter serves,
		// with the position also passed as the row id.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
		dialog.findViewById(R.id.time_item_dialog_confirm).performClick();
	}

	/** Sets a date and a time through the range dialog's two picker buttons. */
	static void pick(Dialog range, int dateButton, int timeButton, Calendar at) throws Exception {
		range.findViewById(dateButton).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months and DatePickerDialog months are both zero-based, so MONTH passes
		// straight through.
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> true, 0); // the dialog hands the click on through the looper
		range.findViewById(timeButton).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
