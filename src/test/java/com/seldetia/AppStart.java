package com.seldetia;

import android.app.Activity;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher against the tracking stand-in (see README): with -Daccount and
 * -Dpassword it logs in, then it saves a PNG of the screen reached to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity shown = AppHost.launch();
		String account = System.getProperty("account");
		if (account != null) {
			// The launcher opens on the login screen, hence the cast. Without the account
			// property, that login screen is what gets saved.
			CarListActivity list = AppHost.login((com.seldetia.simon.LoginActivity.LoginActivity) shown, account, System.getProperty("password", ""));
			if (list != null) {
				shown = list;
				// The condition never holds, so this only pauses for the whole timeout before the
				// capture.
				AppHost.waitFor(() -> false, 4000);
			}
		}
		System.out.println("Screen saved: " + AppHost.savePng(shown, "target/screen.png").getAbsolutePath());
	}
}
