package com.seldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensLoginScreenWithItsControls() throws Exception {
		// the login screen builds the app's one connection manager: point it at the stand-in first
		AppHost.server();
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		for (int id : new int[] {R.id.login_edit_account, R.id.login_edit_pwd, R.id.login_cb_savepwd, R.id.login_auto, R.id.login_btn_login}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.login_fail).getVisibility());
	}
}
