/*
 * A login screen that restores saved account settings, polls the network state and starts the
 * login task. onCreate fills the fields from the MyUserInformation preferences, schedules the
 * first network check and, when auto login was saved, logs in at once. Each check runs on a Timer
 * thread, posts a message to ConnectionHandler to show or hide the hint, and then schedules the
 * next check. Polling therefore repeats every two seconds until the screen is finishing.
 * saveUserInfo writes the same preference keys that onCreate reads.
 */
package com.seldetia.simon.LoginActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.maptask.LoginTask;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.tool.NetworkUtil;

import java.util.Timer;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
	private Button loginButton = null;
	public TextView loginFailView = null;
	private EditText accountField;
	private EditText passwordField;
	private CheckBox rememberPasswordBox;
	private CheckBox autoLoginBox;
	/**
	 * These what codes must match the cases handled in ConnectionHandler.
	 */
	private final int noNetworkWhat = 100003;
	private final int networkOkWhat = 100004;
	RelativeLayout hintLayout = null;
	private final int networkCheckDelay = 2000;
	private boolean autoLoginPending = false;
	/**
	 * Created together with the activity, so its messages are handled on the main thread, where
	 * the hint view may be changed.
	 */
	Handler handler = new ConnectionHandler(this);
	/**
	 * Static, so it is shared by every LoginActivity instance. Scheduling from a newer instance
	 * cancels the timer left by an older one.
	 */
	private static Timer networkCheckTimer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_view);

		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginFailView = (TextView) findViewById(R.id.login_fail);

		hintLayout = (RelativeLayout) findViewById(R.id.net_hinit);
		accountField = (EditText) this.findViewById(R.id.login_edit_account); // 账户输入框
		passwordField = (EditText) this.findViewById(R.id.login_edit_pwd); // 密码输入框
		rememberPasswordBox = (CheckBox) this.findViewById(R.id.login_cb_savepwd); // 记住密码复选框
		autoLoginBox = (CheckBox) this.findViewById(R.id.login_auto); // 自动登录复选框

		ConnectionManager.getInstance(); // 启动网络连接服务

		// 到SharedPreferences去加载用户信息
		SharedPreferences setting = this.getSharedPreferences("com.seldetia.gprsapp.MyUserInformation", MODE_PRIVATE);
		Boolean isSave = setting.getBoolean("isSave", false); // 是否存储
		String cachedname = "";// 用户名
		String cachedpassword = "";// 密码
		String loginatuo = "";// 是否自动登录
		if (isSave) {
			cachedname = setting.getString("name", "");
			cachedpassword = setting.getString("password", "");
			loginatuo = setting.getString("loginatuo", "");

			accountField.setText(cachedname);

			// 密码是否存有值
			if (!"".equals(cachedpassword)) {
				passwordField.setText(cachedpassword);

				rememberPasswordBox.setChecked(true);

			} else {
				rememberPasswordBox.setChecked(false);
			}

			// 是否自动登录
			if (!"0".equals(loginatuo)) {
				autoLoginBox.setChecked(true);
				autoLoginPending = true;
			} else {
				autoLoginBox.setChecked(false);
			}
			Logger.debug(this.getClass().toString(), "载入用户信息");
		}

		hintLayout.setVisibility(View.GONE);
		hintLayout.setOnClickListener(new WirelessClickListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));

		scheduleNetworkCheck();
		// Auto login runs straight from onCreate, using the restored account and password.
		if (autoLoginPending) {
			login();
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 获得显示屏，借以得到屏幕的高和宽
		Display display = getWindowManager().getDefaultDisplay();
		int w_screen = display.getWidth();
		int h_screen = display.getHeight();
		System.out.println("Width=" + w_screen + "::Height=" + h_screen);

	}

	/**
	 * Starts a one-shot check two seconds from now on a fresh timer. checkNetwork calls this again
	 * after each check.
	 */
	private void scheduleNetworkCheck() {
		// None once the screen is closing, and one timer thread at a time.
		if (isFinishing()) {
			return;
		}
		if (networkCheckTimer != null) {
			networkCheckTimer.cancel();
		}
		networkCheckTimer = new Timer();
		networkCheckTimer.schedule(new NetworkCheckTask(this), networkCheckDelay);
	}

	/**
	 * Copies the typed account and password into the shared application data, and only then starts
	 * LoginTask, so the stored values match the fields at that moment.
	 */
	public final void login() {
		MyApplication.getInstance().getAppData().account = accountField.getText().toString();
		MyApplication.getInstance().getAppData().password = passwordField.getText().toString();

		// 验证用户身份
		new LoginTask(this).execute();
	}

	/**
	 * Runs on the timer thread, so it changes no views itself and only sends a message to handler.
	 * Both branches schedule the next check.
	 */
	public final void checkNetwork() {
		boolean networkAvailable = NetworkUtil.getInstance().isNetworkAvailable();
		if (networkAvailable == true) {
			Message message = new Message();
			message.what = networkOkWhat;
			handler.sendMessage(message);
			scheduleNetworkCheck();
		} else {
			/* 显示无网络提示 */
			Message message = new Message();
			message.what = noNetworkWhat;
			handler.sendMessage(message);
			scheduleNetworkCheck();
		}
	}

	/**
	 * 打开无线设置界面
	 */
	public final void openWirelessSettings() {
		// Targets the WirelessSettings activity of the system settings app directly. Request code
		// 0 is used for the result.
		Intent wifiSettingsIntent = new Intent("/");
		ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
		wifiSettingsIntent.setComponent(cn);
		wifiSettingsIntent.setAction("android.intent.action.VIEW");

		this.startActivityForResult(wifiSettingsIntent, 0);

	}

	/**
	 * 保存用户的信息到手机设置中
	 */
	public final void saveUserInfo() {
		// When the remember-password box is cleared, an empty password is stored, which onCreate
		// reads as unchecked. Auto login is stored as "1" or "0".
		SharedPreferences setting = this.getSharedPreferences("com.seldetia.gprsapp.MyUserInformation", MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();

		editor.putBoolean("isSave", true);
		editor.putString("name", accountField.getText().toString());

		if (rememberPasswordBox.isChecked()) {
			editor.putString("password", passwordField.getText().toString());
			Logger.debug(this.getClass().toString(), "记住密码");
		} else {
			editor.putString("password", "");
		}

		if (autoLoginBox.isChecked()) {
			editor.putString("loginatuo", "1");
			Logger.debug(this.getClass().toString(), "自动登录");
		} else {
			editor.putString("loginatuo", "0");
		}

		// commit writes the preferences synchronously before returning.
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the shared timer so that pending checks are dropped.
		networkCheckTimer.cancel();
	}

}
