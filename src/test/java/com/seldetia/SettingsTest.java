/*
 * Drives the settings screen under Robolectric, starting from a logged-in car list. The tests
 * cover the alarm sound checkbox against the alarm player, leaving the screen by its back button
 * or by a logout broadcast, and the password change form's checks and server round trip. Each test
 * logs in through AppHost and opens SystemSetting by tapping grid item 1. Work that finishes later
 * is awaited with AppHost.waitFor. end() runs after every test: it first changes the acme password
 * back when a test recorded one in restorePassword, then logs out.
 */
package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.SystemSetting.SystemSetting;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.command.ModifyUserInfoCommand;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private String restorePassword;

	@After
	public void end() throws Exception {
		if (restorePassword != null) {
			new ModifyUserInfoCommand().execute(restorePassword);
		}
		AppHost.logout();
	}

	/** Taps "settings" in the car list's menu and starts the screen it asks for. */
	static SystemSetting open(CarListActivity list) throws Exception {
		((GridView) list.findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
		return AppHost.next(list);
	}

	@Test
	public void alarmSoundSwitchDecidesWhetherAnAlarmPlays() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is added to players, which is how the test sees
		// whether an alarm started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Registers the raw alarm resource with a 1000 ms duration and no preparation delay, so
		// ShadowMediaPlayer can load and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.alarm), new ShadowMediaPlayer.MediaInfo(1000, 0));
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		// the SOS alarm of T1005 reaches the list while the sound is off: nothing plays
		assertTrue(AppHost.waitFor(() -> Boolean.FALSE.equals(CacheManager.getInstance().getAlarmFlags().get("T1005")), 10000));
		assertTrue(players.isEmpty());

		SystemSetting settings = open(list);
		CheckBox sound = settings.findViewById(R.id.sound_alarm_cb);
		// The sound setting starts unchecked for this user, matching the silent first alarm.
		assertFalse(sound.isChecked());
		sound.performClick();
		settings.findViewById(R.id.system_setting_back_btn).performClick();
		assertTrue(settings.isFinishing());
		// Once sound is switched on and the screen is finished, the alarm is expected to create
		// and start a player within 10 s.
		assertTrue(AppHost.waitFor(() -> !players.isEmpty() && players.get(0).isPlaying(), 10000));
		ShadowMediaPlayer played = org.robolectric.Shadows.shadowOf(players.get(0));
		// The first player's source must be the raw alarm resource registered above.
		assertEquals(R.raw.alarm, played.getSourceResId());

		SystemSetting again = open(list);
		CheckBox shown = again.findViewById(R.id.sound_alarm_cb);
		// The checkbox reopens checked, so the setting outlived the earlier screen.
		assertTrue(shown.isChecked());
		shown.performClick();
		// Unchecking stops the sounding player at once, without leaving the screen.
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void backReturnsToTheListAndLogoutClosesTheScreen() throws Exception {
		CarListActivity list = AppHost.login(AppHost.launch(), "demo", "123456");
		SystemSetting settings = open(list);
		settings.findViewById(R.id.system_setting_back_btn).performClick();
		assertTrue(settings.isFinishing());
		// Leaving by the back button reports RESULT_OK to the car list.
		assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(settings).getResultCode());
		SystemSetting again = open(list);
		// Broadcasting the logout action while the screen is open must finish it within 2 s.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.seldetia.gprsapp.LogoutInfom"));
		assertTrue(AppHost.waitFor(again::isFinishing, 2000));
	}

	@Test
	public void passwordChangeChecksTheRulesThenTheServerKeepsTheNewPassword() throws Exception {
		SystemSetting settings = open(AppHost.login(AppHost.launch(), "acme", "acme2024"));
		settings.findViewById(R.id.system_setting_modify_pwd_title_togbtn).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.system_setting_modify_pwd_detail).getVisibility());
		// Each row holds the old, new and confirm passwords plus the toast they should raise. The
		// three rows cover a wrong old password, a 5-character new one, and a confirmation that
		// differs in its last letter.
		String[][] tries = {{"acme2023", "abcdef", "abcdef", settings.getString(R.string.old_pass_wrong)},
				{"acme2024", "abc12", "abc12", settings.getString(R.string.pass_too_short)},
				{"acme2024", "abcdef", "abcdeg", settings.getString(R.string.new_pass_wrong)}};
		for (String[] t : tries) {
			settings.oldPwdInput.setText(t[0]);
			settings.newPwdInput.setText(t[1]);
			settings.confirmPwdInput.setText(t[2]);
			settings.findViewById(R.id.modify_btn).performClick();
			assertTrue(t[3], AppHost.waitFor(() -> t[3].equals(ShadowToast.getTextOfLatestToast()), 3000));
			// A rejected try never shows the success icon.
			assertEquals(View.GONE, settings.changeSucceedIcon.getVisibility());
		}
		// The old field still holds acme2024 from the last try, so only the new and confirm fields
		// change.
		settings.newPwdInput.setText("acme2025");
		settings.confirmPwdInput.setText("acme2025");
		settings.findViewById(R.id.modify_btn).performClick();
		// Recorded before the waits, so end() restores the password even when a wait below fails.
		restorePassword = "acme2024";
		assertTrue(AppHost.waitFor(() -> settings.progressBar.getVisibility() == View.VISIBLE, 5000));
		assertTrue(AppHost.waitFor(() -> settings.changeSucceedIcon.getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, settings.changeFailIcon.getVisibility());
		// Hidden by hand so the next wait sees the second success, not the first.
		settings.changeSucceedIcon.setVisibility(View.GONE);
		settings.oldPwdInput.setText("acme2025"); // a second change starts from the new password
		settings.newPwdInput.setText("acme2026");
		settings.confirmPwdInput.setText("acme2026");
		settings.findViewById(R.id.modify_btn).performClick();
		assertTrue(AppHost.waitFor(() -> settings.changeSucceedIcon.getVisibility() == View.VISIBLE, 15000));
		AppHost.logout();
		// Logging in with acme2026 shows that the server kept the second change.
		assertNotNull(AppHost.login(AppHost.launch(), "acme", "acme2026"));
	}

	@Test
	public void passwordChangeWithoutAConnectionShowsTheFailIcon() throws Exception {
		SystemSetting settings = open(AppHost.login(AppHost.launch(), "acme", "acme2024"));
		// Logs out after the screen is open, so the form is filled in and sent without a
		// connection.
		AppHost.logout();
		settings.oldPwdInput.setText("acme2024");
		settings.newPwdInput.setText("acme2025");
		settings.confirmPwdInput.setText("acme2025");
		settings.findViewById(R.id.modify_btn).performClick();
		assertTrue(AppHost.waitFor(() -> settings.changeFailIcon.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, settings.changeSucceedIcon.getVisibility());
		assertEquals(settings.getString(R.string.server_disconnect), ShadowToast.getTextOfLatestToast());
	}
}
