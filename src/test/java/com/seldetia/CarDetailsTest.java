/*
 * Drives the car details screen from the launcher against the TrackingServer that AppHost sets up.
 * It taps a car in the list to open CarInformationActivity, then checks its fields, sections,
 * commands, map button and logout handling. Two further tests call ProtocolCodeUtil and
 * PayloadBuilder directly with fixed inputs.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.seldetia.gprsapp.CarInformation.CarInformationActivity;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.describe.PayloadBuilder;
import com.seldetia.gprsapp.describe.ProtocolCodeUtil;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.simon.LoginActivity.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

	@After
	public void end() throws Exception {
		// JUnit runs this after every test, even a failing one, so the next test still starts
		// logged out.
		AppHost.logout();
	}

	/** Taps the car's row in the list and starts the details screen it asks for. */
	static CarInformationActivity open(CarListActivity list, String teid) throws Exception {
		ExpandableListView view = list.findViewById(R.id.car_ex_list);
		ExpandableListAdapter cars = view.getExpandableListAdapter();
		for (int g = 0; g < cars.getGroupCount(); g++) {
			for (int c = 0; c < cars.getChildrenCount(g); c++) {
				if (teid.equals(((VehicleRecord) cars.getChild(g, c)).getTeId())) {
					// The group is expanded first because getFlatListPosition only maps children
					// that are visible; a child of a collapsed group has no flat position to
					// click.
					view.expandGroup(g);
					view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					// The click asks the list to start the details screen; AppHost.next builds it
					// from that intent.
					return AppHost.next(list);
				}
			}
		}
		// Reaching here means no group held the car, which fails the test and names the id.
		throw new AssertionError(teid + " not in the list");
	}

	static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void detailsShowTheCarFollowUpdatesAndOpenTheMap() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		CarInformationActivity info = open(list, "T1005");
		// the arrow's first turn starts from the car's heading (315), not from its speed (0)
		assertTrue(AppHost.waitFor(() -> info.headingImage.getAnimation() != null, 15000));
		assertEquals(315, MapV1Test.angle(info.headingImage.getAnimation(), 0));
		// The address comes later from the geocoder, so the test waits for it instead of reading
		// it at once.
		assertTrue(AppHost.waitFor(() -> text(info.locationText).equals("Market Square, Garonne"), 15000));
		// The eight texts in fixed order are name, device id, phone, type, guardian, guardian
		// phone, speed and the comma-joined state text.
		assertEquals(Arrays.asList("DT-105", "T1005", "13900000105", "GT-06", "Eva Fisher", "555-0305", "0 km/h",
				"GPS fixed,GPS signal: 10,GSM signal: 26,Engine on"),
				Arrays.asList(text(info.carName), text(info.deviceIdText), text(info.deviceTelText), text(info.deviceTypeText),
						text(info.guardianText), text(info.guardianTelText), text(info.speedText), text(info.stateText)));
		// One alarm shows as a count in parentheses, with its text in brackets below.
		assertEquals("(1)", text(info.findViewById(R.id.car_info_alarm_number)));
		assertTrue(text(info.findViewById(R.id.car_info_alarm_info)).startsWith("[SOS alarm]"));
		assertNotNull(info.headingImage.getAnimation());
		// sections: opening one closes the others; tapping it again closes it
		info.findViewById(R.id.car_info_alarm_title_togbtn).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.car_info_baseinfo_detail).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.car_info_alarm_detail).getVisibility());
		info.findViewById(R.id.car_info_sendcmd_title_togbtn).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.car_info_cmd_detail).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.car_info_alarm_detail).getVisibility());
		info.findViewById(R.id.car_info_sendcmd_title_togbtn).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.car_info_cmd_detail).getVisibility());
		// pushed updates reach the screen through the update broadcast
		String time = text(info.updatedTimeText);
		// The old time is kept so the wait can tell when a later push has redrawn the screen.
		assertTrue(AppHost.waitFor(() -> !text(info.updatedTimeText).equals(time), 10000));
		info.findViewById(R.id.car_info_baseinfo_tomap).performClick();
		assertEquals(MyMapActivityV2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// Opening the map also finishes the details screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void commandsAreAcknowledgedForAnOnlineCarAndRefusedForOneThatNeverReported() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "acme", "acme2024");
		CarInformationActivity online = open(list, "T3001");
		// Stop, restart and start must not register updateReceiver again, or each update would
		// reach it twice.
		AppHost.leaveAndReturn(online);
		assertEquals(1, AppHost.registrations(online, "updateReceiver"));
		online.findViewById(R.id.car_info_sendcmd_title_togbtn).performClick();
		// The three arrays are parallel: buttons[i] pairs with succeed[i] and fail[i].
		int[] buttons = {R.id.cmd_poll_position, R.id.cmd_arm, R.id.cmd_disarm, R.id.cmd_activate_immobilizer, R.id.cmd_deactivate_immobilizer};
		View[] succeed = {online.pollPositionSucceedImage, online.armSucceedImage, online.disarmSucceedImage, online.immobilizerOnSucceed, online.immobilizerOffSucceed};
		View[] fail = {online.pollPositionFailImage, online.armFailImage, online.disarmFailImage, online.immobilizerOnFail, online.immobilizerOffFail};
		// All five commands go out before any reply is awaited, so their acknowledgements overlap.
		for (int id : buttons) {
			online.findViewById(id).performClick();
		}
		assertTrue(AppHost.waitFor(() -> online.pollPositionProgress.getVisibility() == View.VISIBLE, 5000));
		for (int i = 0; i < buttons.length; i++) {
			View icon = succeed[i];
			// The icon is copied to a local because a lambda can capture only an effectively final
			// variable, not succeed[i].
			assertTrue(AppHost.waitFor(() -> icon.getVisibility() == View.VISIBLE, 15000));
			assertEquals(View.GONE, fail[i].getVisibility());
		}
		// Once every command is answered, the poll progress view is hidden again.
		assertEquals(View.GONE, online.pollPositionProgress.getVisibility());
		online.findViewById(R.id.car_info_back_btn).performClick();
		assertTrue(online.isFinishing());

		CarInformationActivity never = open(list, "T3002");
		never.findViewById(R.id.cmd_arm).performClick();
		// T3002 never reported, so arm fails: the fail icon shows and the success icon stays
		// hidden.
		assertTrue(AppHost.waitFor(() -> never.armFailImage.getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, never.armSucceedImage.getVisibility());
		never.findViewById(R.id.car_info_baseinfo_tomap).performClick();
		// A car without a valid position only gets a toast, and the screen stays open.
		assertEquals(never.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
		assertFalse(never.isFinishing());
		// Sending the logout action finishes the details screen within two seconds.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.seldetia.gprsapp.LogoutInfom"));
		assertTrue(AppHost.waitFor(never::isFinishing, 2000));
	}

	@Test
	public void deviceTypeIsTheHighByteOfAFourDigitHexCode() {
		// The decimal code is read as hex: 11008 is 0x2B00 and 13727 is 0x359F, so their high
		// bytes give 2B and 35.
		assertEquals("2B", ProtocolCodeUtil.getProtocolCode("11008"));
		assertEquals("35", ProtocolCodeUtil.getProtocolCode("13727"));
		// 30 is 0x1E and 65536 is 0x10000, neither of them four hex digits, so both give an empty
		// string.
		assertEquals("", ProtocolCodeUtil.getProtocolCode("30"));
		assertEquals("", ProtocolCodeUtil.getProtocolCode("65536"));
	}

	@Test
	public void stateTextsFollowTheProtocolFamily() {
		CarDetail car = new CarDetail();
		car.teState = String.valueOf(0x5A4020);
		car.carState = String.valueOf(0x80 | 0x20 | 0x1000);
		// Mileage 12500 is shown divided by 1000, as 12.5 km.
		car.mileage = "12500";
		car.temperature = "21";
		car.fuel = "61";
		car.gpsSignal = "9";
		car.gsmSignal = "28";
		// Family 2B (11008 is 0x2B00) lists fuel, mileage and temperature after the state texts.
		assertEquals("GPS fixed,Engine on,Door open,Empty,Fuel: 61 %,Mileage: 12.5 km,Temperature: 21 \u00b0C",
				PayloadBuilder.buildPayload("11008", car));
		// Family 2E (11776 is 0x2E00) shows Armed instead of Empty and leaves out fuel and
		// temperature.
		assertEquals("GPS fixed,Engine on,Door open,Armed,Mileage: 12.5 km", PayloadBuilder.buildPayload("11776", car));
		// Family 2D (11520 is 0x2D00) gives a different set: battery, mode, both signals, roaming,
		// power, temperature and motion.
		assertEquals("GPS fixed,Battery: 90 %,Mode: 0,GPS signal: 9,GSM signal: 28,Roaming,External power,Temperature: 21 \u00b0C,Still",
				PayloadBuilder.buildPayload("11520", car));
		// A code with no family yields the text "null", not a Java null.
		assertEquals("null", PayloadBuilder.buildPayload("30", car));
	}
}
