package com.seldetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.stub.TrackingServer;
import com.seldetia.simon.LoginActivity.LoginActivity;
import com.seldetia.simon.LoginActivity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for runs and tests: starts the tracking stand-in once and points the app's
 * settings at it, launches the manifest's launcher, starts the activities and services the app
 * asks for, and pumps the main looper while background work runs.
 */
public final class AppHost {
	static TrackingServer server;

	/**
	 * Synchronized so that concurrent callers start only one server. The properties are set after
	 * start because the port is known only from the running server.
	 */
	static synchronized TrackingServer server() throws Exception {
		if (server == null) {
			server = TrackingServer.start(0, 0, "stubs/server/tracking-data.txt");
			// Set once per JVM, so later tests reuse the same server and the same property values.
			System.setProperty("gprsapp.host", "127.0.0.1");
			System.setProperty("gprsapp.port", String.valueOf(server.getPort()));
			System.setProperty("gprsapp.geocode", server.geocodeUrl());
		}
		return server;
	}

	/** Starts the activity the launcher intent names. */
	@SuppressWarnings("unchecked")
	static LoginActivity launch() throws Exception {
		server();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() drives create, start and resume, so the activity is visible when returned.
		return Robolectric.buildActivity((Class<LoginActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Runs main-looper work until the condition holds or the time is up. */
	static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// The condition is checked after each idle, so it sees work posted since the last round.
		// The deadline is checked after the condition, so one final check always runs.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeping gives background threads time to post results. For example, 30000 ms allows
			// about 600 rounds.
			Thread.sleep(50);
		}
	}

	/** Starts the next activity that the given one asked for, or returns null. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the recorded intent, so a second call for the same start
		// returns null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the services the app asked for. */
	@SuppressWarnings("unchecked")
	static void startServices() throws Exception {
		Intent intent;
		// Each call removes one recorded intent, so the loop ends once every requested service has
		// been created and started with flags 0 and startId 1.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent)
					.create().startCommand(0, 1);
		}
	}

	/** Types the credentials, taps login and opens the car list once the login chain ends. */
	static CarListActivity login(LoginActivity activity, String account, String password) throws Exception {
		((EditText) activity.findViewById(R.id.login_edit_account)).setText(account);
		((EditText) activity.findViewById(R.id.login_edit_pwd)).setText(password);
		((Button) activity.findViewById(R.id.login_btn_login)).performClick();
		return afterLogin(activity);
	}

	static CarListActivity afterLogin(LoginActivity activity) throws Exception {
		// This ends on either outcome: the activity finishing or the fail view showing. After 30 s
		// it falls through anyway.
		waitFor(() -> activity.isFinishing() || activity.loginFailView.getVisibility() == View.VISIBLE, 30000);
		CarListActivity list = next(activity);
		// Only a successful login leaves a started list activity. On failure no services are
		// started and null is returned.
		if (list != null) {
			startServices();
		}
		return list;
	}

	/** A loopback port that nothing listens on. */
	static int closedPort() throws Exception {
		// Binding port 0 gets a free port from the system. Closing the socket at the end of the
		// try leaves the port unbound.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The user leaves the screen for another one and comes back to it. */
	static void leaveAndReturn(Activity activity) {
		// Calls stop, restart and start in the order Android uses when a user returns, without
		// pausing or resuming.
		Instrumentation host = ReflectionHelpers.getField(activity, "mInstrumentation");
		host.callActivityOnStop(activity);
		host.callActivityOnRestart(activity);
		host.callActivityOnStart(activity);
	}

	/** How many times the receiver in the activity's field is registered. */
	static long registrations(Activity activity, String field) {
		Object receiver = ReflectionHelpers.getField(activity, field);
		// Matches by identity, so a receiver registered twice counts as 2.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.getBroadcastReceiver() == receiver).count();
	}

	/** Ends the session so that the next test starts logged out. */
	static void logout() throws InterruptedException {
		AppState.loggedIn = false;
		// closed now, so that its late close event cannot close the next test's new connection
		ConnectionManager.getInstance().disconnect();
		// the list's watch threads look at the flag every 3 s; a new login before they end would
		// keep them running
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("ConnectionWatchThread")), 5000);
	}

	/** Draws the activity's window into a PNG file. */
	static File savePng(Activity activity, String path) throws Exception {
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
