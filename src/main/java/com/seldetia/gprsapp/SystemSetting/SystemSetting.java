/*
 * Settings screen with a back button, a collapsible password change panel and an alarm sound
 * checkbox. onCreate binds the views, wires each one to its listener class and loads the saved
 * alarm sound flag into the checkbox. It also shows the alarm icon as on when CacheManager holds
 * any alarm flags. The flag lives in a private preferences file that enableAlarmSound and
 * disableAlarmSound also write. A LogoutReceiver is created in onCreate, registered in onStart and
 * unregistered in onDestroy.
 */
package com.seldetia.gprsapp.SystemSetting;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.simon.LoginActivity.R;

public class SystemSetting extends Activity {
	
	private Button backButton;
	private Button modifyButton;
	private ToggleButton modifyPwdToggle;
	/**
	 * Package-visible so ModifyPwdToggleListener can show and hide it.
	 */
	ScrollView modifyPwdDetail;
	private LogoutReceiver logoutReceiver;
	public EditText oldPwdInput;
	public EditText newPwdInput;
	public EditText confirmPwdInput;
	// 修改密码进度、成功失败图标
	public ProgressBar progressBar;
	public ImageView changeSucceedIcon;
	public ImageView changeFailIcon;
	private ImageView alarmStateIcon;
	private ImageView modifyPwdTitleIcon;
	private CheckBox alarmSoundCheckBox;
	/**
	 * Saves the flag as true in the same preferences file onCreate reads; commit writes it before
	 * returning.
	 */
	public final void enableAlarmSound() {
		SharedPreferences sp = getSharedPreferences("com.seldetia.gprsapp.MySystemSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAlarmSound", true);
		editor.commit();
	}
	
	/**
	 * Mirror of enableAlarmSound, storing false under the same key.
	 */
	public final void disableAlarmSound() {
		SharedPreferences sp = getSharedPreferences("com.seldetia.gprsapp.MySystemSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAlarmSound", false);
		editor.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		backButton = (Button) findViewById(R.id.system_setting_back_btn);
		backButton.setOnClickListener(new BackButtonListener(this));
		// 报警状态图标
		alarmStateIcon = (ImageView) findViewById(R.id.system_setting_alarm_state);
		// 修改密码标题 ToggleButton
		modifyPwdToggle = (ToggleButton) findViewById(R.id.system_setting_modify_pwd_title_togbtn);
		// 修改密码详细
		modifyPwdDetail = (ScrollView) findViewById(R.id.system_setting_modify_pwd_detail);
		// The panel starts hidden until the toggle turns it on.
		modifyPwdDetail.setVisibility(View.GONE);
		modifyPwdTitleIcon = (ImageView) findViewById(R.id.modify_pwd_title_img);
		// 切换时展开或收起修改密码详细项
		modifyPwdToggle.setOnCheckedChangeListener(new ModifyPwdToggleListener(this));
		oldPwdInput = (EditText) findViewById(R.id.old_pwd);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_pwd);
		// 修改密码进度
		progressBar = (ProgressBar) findViewById(R.id.modify_pwd_progress);
		// 修改密码成功、失败图标
		changeSucceedIcon = (ImageView) findViewById(R.id.change_pwd_succeed);
		changeFailIcon = (ImageView) findViewById(R.id.change_pwd_fail);
		
		modifyButton = (Button) findViewById(R.id.modify_btn);
		modifyButton.setOnClickListener(new ModifyButtonListener(this));
		alarmSoundCheckBox = (CheckBox) findViewById(R.id.sound_alarm_cb);
		// The listener is attached before the saved flag is applied. setChecked only notifies on
		// an actual state change, so switching an unchecked box on fires the listener, which saves
		// true again and logs it.
		alarmSoundCheckBox.setOnCheckedChangeListener(new AlarmSoundListener(this));
		SharedPreferences sp = getSharedPreferences("com.seldetia.gprsapp.MySystemSetting", MODE_PRIVATE);
		boolean isAlarmSound = false;
		// Defaults to false when nothing has been saved yet.
		isAlarmSound = sp.getBoolean("isAlarmSound", false);
		if (isAlarmSound) {
			alarmSoundCheckBox.setChecked(true);
			Logger.log(getClass().toString(), "isAlarmSound = true");
		} else {
			alarmSoundCheckBox.setChecked(false);
			Logger.log(getClass().toString(), "isAlarmSound = false");
		}
		// Any entry in the alarm flag map, whatever its value, turns the icon on; an empty map
		// shows it off.
		if (CacheManager.getInstance().getAlarmFlags().keySet().size() > 0) {
			alarmStateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_on));
		} else {
			alarmStateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_off));
		}
		// Created here so it exists before onStart registers it.
		logoutReceiver = new LogoutReceiver(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onStart registered.
		unregisterReceiver(logoutReceiver);
		Logger.log(getClass().toString(), "onDestroy");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The filter matches only the logout action, so the receiver gets no other broadcasts.
		IntentFilter logoutIntentFilter = new IntentFilter();
		logoutIntentFilter.addAction("com.seldetia.gprsapp.LogoutInfom");
		registerReceiver(logoutReceiver, logoutIntentFilter);
		Logger.log(getClass().toString(), "onStart");
	}

}
