/*
 * Shows one tracked device on a detail screen and keeps it current. onCreate reads the
 * VehicleRecord from the launching intent, binds the views and listeners, fills the fields that
 * come straight from the record, and starts an AddressResolveTask with this activity.
 * showCarDetails redraws the icon, alarm panel, location, update time, speed, heading arrow and
 * state text from the CacheManager entry for carBean.getTeId(). It uses the given address when
 * that is non-empty and the cached coordinates otherwise. carBean and lastHeading carry state
 * between these steps, and the broadcast receiver is created in onCreate, registered in onStart
 * and unregistered in onDestroy.
 */
package com.seldetia.gprsapp.CarInformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.maptask.AddressResolveTask;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.gprsapp.tool.TimeFormatter;
import com.seldetia.gprsapp.describe.AlarmTextBuilder;
import com.seldetia.gprsapp.describe.PayloadBuilder;
import com.seldetia.gprsapp.describe.ProtocolCodeUtil;
import com.seldetia.simon.LoginActivity.R;

import java.util.List;

/**
 * Detail screen for one tracked device, showing base info, command buttons and alarm text. The
 * record comes from the launching intent, and live values are looked up in the CacheManager device
 * map under carBean.getTeId().
 */
public class CarInformationActivity extends Activity {

	/**
	 * Set once in onCreate from the intent extra; every other method here reads its id, type and
	 * owner fields.
	 */
	public VehicleRecord carBean;/* 车辆状态 */
	/* 车辆信息标题的相关控件 */
	ToggleButton baseInfoToggle, cmdToggle, alarmToggle;
	ImageView baseInfoExpandImage, cmdExpandImage, alarmExpandImage;
	public ImageView carImage, headingImage;
	public TextView carName, speedText, locationText, updatedTimeText, deviceIdText,
			deviceTelText, deviceTypeText, guardianText, guardianTelText,
			stateText;
	/**
	 * Alarm section header label and its count; showCarDetails colours the label and shows or
	 * hides the count.
	 */
	private TextView alarmText, alarmNumber;
	ImageView alarmState;
	ScrollView baseInfoDetail, alarmDetail;
	RelativeLayout cmdDetail;
	private Button backButton, toMapButton, pollPositionButton, armButton,
			disarmButton, activateImmobilizerButton, deactivateImmobilizerButton;

	public ProgressBar baseInfoProgress, alarmProgress;
	
	/**
	 * Per-command progress bars, bound in onCreate; this class never changes their visibility
	 * itself.
	 */
	public ProgressBar pollPositionProgress, armProgress, disarmProgress, activateImmobilizerProgress, deactivateImmobilizerProgress;
	
	/**
	 * Per-command success and failure markers, bound in onCreate and not otherwise touched by this
	 * class.
	 */
	public ImageView pollPositionSucceedImage, pollPositionFailImage,
	armSucceedImage, armFailImage, 
	disarmSucceedImage, disarmFailImage, 
	immobilizerOnSucceed, immobilizerOnFail,
	immobilizerOffSucceed, immobilizerOffFail;
	
	public String lastGeocodedLatitude ="";
	public String lastGeocodedLongitude="";
	public String lastAddress="";

	/**
	 * Angle in degrees the heading arrow was last rotated to; showCarDetails animates from it and
	 * then overwrites it.
	 */
	private int lastHeading;

	private DeviceInfoReceiver updateReceiver;
	/**
	 * Stays true after the first registration, so onStart registers the receiver at most once in
	 * the activity's life.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Holds the alarm panel inflated by the most recent showCarDetails call.
	 */
	private View alarmInfoView;

	/**
	 * Picks the vehicle icon from two inputs: a state chosen by RecordQuery, and a type chosen by
	 * getIconId(). The type codes are "1" truck, "2" bus, "3" taxi, "4" autobike, "5" man and "6"
	 * boat; "0", null, empty or anything else shows the car icon.
	 */
	private void updateCarImage() {
		// currentAlarm holds the icon type code from getIconId(); the alarm state itself comes
		// from alarmCount below.
		String currentAlarm = carBean.getIconId();
		// Counts the alarm texts RecordQuery returns for this device; any count above zero wins
		// over every other state.
		int alarmCount = RecordQuery.getAlarmTexts(this,
				carBean.getTeId()).size();
		String speedText = RecordQuery
				.getSpeed(carBean.getTeId());
		// The speed stays 0 when RecordQuery returns null, which counts as stopped. A speed that
		// is not numeric makes parseInt throw.
		int code = 0;
		if (speedText != null) {
			code = Integer.parseInt(speedText);
		}

		// States are tried in order: alarm, offline, ACC on and moving, ACC on and stopped, then
		// everything else as ACC off. For example, no alarms, a recent record, ACC on, speed "5"
		// and icon "3" end at taxi_online_accon_moving.
		if (alarmCount > 0) {
			// Alarm
			if ("0".equals(currentAlarm) || currentAlarm==null||currentAlarm.length()==0) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_alarm));
			} else if ("3".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.taxi_alarm));
			} else if ("1".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truck_alarm));
			} else if ("2".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_alarm));
			} else if ("4".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.autobike_alarm));
			} else if ("5".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man_alarm));
			} else if ("6".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.boat_alarm));
			} else {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_alarm));
			}
		} else if (!RecordQuery.isRecentCached(carBean.getTeId())
				&& !RecordQuery.isRecentByTime(carBean.getTeId())) {
			// Offline
			if ("0".equals(currentAlarm)|| currentAlarm==null||currentAlarm.length()==0) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_offline));
			} else if ("3".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.taxi_offline));
			} else if ("1".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truck_offline));
			} else if ("2".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_offline));
			} else if ("4".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.autobike_offline));
			} else if ("5".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man_offline));
			} else if ("6".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.boat_offline));
			} else {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_offline));
			}
		} else if (RecordQuery.isAccOn(carBean.getTeId()) && code > 2) {
			// ACC on, moving
			if ("0".equals(currentAlarm)|| currentAlarm==null||currentAlarm.length()==0) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accon_moving));
			} else if ("3".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.taxi_online_accon_moving));
			} else if ("1".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truck_online_accon_moving));
			} else if ("2".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_online_accon_moving));
			} else if ("4".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.autobike_online_accon_moving));
			} else if ("5".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man_online_accon_moving));
			} else if ("6".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.boat_online_accon_moving));
			} else {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accon_moving));
			}
		} else if (RecordQuery.isAccOn(carBean.getTeId()) && code <= 2) {
			// ACC on, stop
			if ("0".equals(currentAlarm)|| currentAlarm==null||currentAlarm.length()==0) {
				// A speed of 2 or less counts as stopped even with ACC on, so "2" lands here while
				// "3" goes to the moving branch.
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accon_stop));
			} else if ("3".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.taxi_online_accon_stop));
			} else if ("1".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truck_online_accon_stop));
			} else if ("2".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_online_accon_stop));
			} else if ("4".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.autobike_online_accon_stop));
			} else if ("5".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man_online_accon_stop));
			} else if ("6".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.boat_online_accon_stop));
			} else {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accon_stop));
			}
		} else {
			// ACC off, stop
			if ("0".equals(currentAlarm)|| currentAlarm==null||currentAlarm.length()==0) {
				// The last branch catches devices that are recent and not alarmed but whose ACC is
				// off, whatever their speed.
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accoff_stop));
			} else if ("3".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.taxi_online_accoff_stop));
			} else if ("1".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truck_online_accoff_stop));
			} else if ("2".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_online_accoff_stop));
			} else if ("4".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.autobike_online_accoff_stop));
			} else if ("5".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man_online_accoff_stop));
			} else if ("6".equals(currentAlarm)) {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.boat_online_accoff_stop));
			} else {
				carImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.car_online_accoff_stop));
			}
		}

	}

	/**
	 * Redraws the whole detail view from the cached device entry for carBean.getTeId(). A
	 * non-empty address replaces the raw coordinates in both the alarm panel and the location row.
	 * The heading arrow turns from lastHeading to the cached direction, which is then stored, so
	 * each call animates from where the previous one ended.
	 */
	public final void showCarDetails(String address) {
		updateCarImage();

		LinearLayout lla = (LinearLayout) this
				.findViewById(R.id.car_info_alarm_info_lla);
		// Clearing the container first keeps repeated calls from stacking one alarm panel per
		// update.
		lla.removeAllViews();

		LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh alarm_info view is inflated on every call and kept in alarmInfoView.
		alarmInfoView = mInflater.inflate(R.layout.alarm_info, null);
		
		
		// Add alarm info.
		TextView alarmTextView = (TextView) alarmInfoView.findViewById(R.id.car_info_alarm_info);
		
		alarmTextView.setText("");
		alarmTextView.setTextSize(15);
		
		// The tips list drives both the panel text and the header count; an empty list leaves the
		// panel text blank.
		List<String> tips=AlarmTextBuilder.describeAlarms(this, CacheManager.getInstance()
				.getDevices().get(carBean.getTeId()));
		if(tips.size()>0){
		
			// The whole list goes in as its string form inside a single red font tag, not one line
			// per tip.
			alarmTextView.append(Html
					.fromHtml("<font color='#FF0000' size='20'>"+tips+"<br>"+"</font>"));
			// The cached time is treated as seconds: appending "000" turns, for example,
			// "1500000000" into 1500000000000 milliseconds before formatting.
			alarmTextView.append(Html
					.fromHtml("<font color='#696969'>"
							+ TimeFormatter.formatTimestamp(Long
									.parseLong(CacheManager.getInstance()
											.getDevices().get(carBean.getTeId()).time
											+ "000")) + "<br>"
							+ "</font>"));
			if (address != null && address.length() > 0) {
				alarmTextView.append(Html.fromHtml("<font color='#696969'>"
						+ address + "<br>" + "</font>"));
			} else {
				alarmTextView
						.append(Html
								.fromHtml("<font color='#696969'>("
										+ CacheManager.getInstance().getDevices()
												.get(carBean.getTeId()).longitude
										+ ","
										+ CacheManager.getInstance().getDevices()
												.get(carBean.getTeId()).latitude
										+ ")<br>" + "</font>"));
			}
			
			CarDetail device=CacheManager.getInstance().getDevices().get(carBean.getTeId());
			
			alarmTextView.append(Html.fromHtml("<font color=#696969>"+PayloadBuilder.buildPayload(carBean.getTeType(), device)+"</font>"));
			
				// With two tips the header turns red and the count reads "(2)".
				alarmText.setTextColor(Color.RED);
				alarmNumber.setVisibility(View.VISIBLE);
				alarmNumber.setText("("+tips.size()+")");
			
		}else{
			// rgb(105,105,105) is the same grey as the #696969 panel text, and GONE hides the
			// count so it takes no space.
			alarmText.setTextColor(Color.rgb(105, 105, 105));
			alarmNumber.setVisibility(View.GONE);
		}
		
		// The panel is added to the cleared container, filling both its width and its height.
		lla.addView(alarmInfoView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		headingImage.setImageResource(R.drawable.heading_img);
		carName.setText(carBean.getCarNum());
		deviceIdText.setText(carBean.getTeId());
		deviceTelText.setText(carBean.getTeSim());
		String protocol = carBean.getTeType();
		// Maps the protocol code derived from getTeType() to a model name. Any code not listed,
		// such as "30", shows the unknown-type string.
		if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2B")) {
			deviceTypeText.setText(R.string.fl_avl);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2D")) {
			deviceTypeText.setText(R.string.asl_1000);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2E")) {
			deviceTypeText.setText(R.string.mt_security);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2F")) {
			deviceTypeText.setText(R.string.cr_security);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"32")) {
			deviceTypeText.setText(R.string.mt_18);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"35")) {
			deviceTypeText.setText(R.string.gt_06);
		} else {
			deviceTypeText.setText(R.string.unknow_type);
		}

		guardianText.setText(carBean.getOwnerName());
		guardianTelText.setText(carBean.getOwnerTel());

		// Same rule as the alarm panel: a non-empty address wins, otherwise the cached coordinates
		// show as (longitude,latitude).
		if (address != null && address.length() > 0) {
			locationText.setText(address);
		} else {
			locationText.setText("("
					+ CacheManager.getInstance().getDevices()
							.get(carBean.getTeId()).longitude + ","
					+ CacheManager.getInstance().getDevices()
							.get(carBean.getTeId()).latitude + ")");
		}

		// The time is written only when the cached entry and its time exist; otherwise the earlier
		// text stays.
		if (CacheManager.getInstance().getDevices()
				.get(carBean.getTeId()) != null
				&& CacheManager.getInstance().getDevices()
						.get(carBean.getTeId()).time != null) {
			updatedTimeText.setText(TimeFormatter.formatTimestamp(Long
					.parseLong(CacheManager.getInstance().getDevices()
							.get(carBean.getTeId()).time
							+ "000")));
		}

		// Shows the cached speed value followed by the speed_unit string.
		speedText.setText(CacheManager.getInstance().getDevices()
				.get(carBean.getTeId()).speed
				+ getString(R.string.speed_unit));

		// direction must be an integer string, because parseInt throws on anything else.
		int heading = Integer.parseInt(CacheManager.getInstance().getDevices()
				.get(carBean.getTeId()).direction);
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation ra;
		// Rotate the heading arrow from the last heading to the new one
		if ((heading - lastHeading) >= 0) {
			ra = new RotateAnimation(lastHeading, heading,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			ra = new RotateAnimation(lastHeading - 360, heading - 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		// The turn lasts one second.
		ra.setDuration(1000);

		// Scaling from 1.0 to 1.0 leaves the arrow's size unchanged.
		ScaleAnimation sa = new ScaleAnimation(1.00f, 1.00f, 1.00f, 1.00f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// setFillAfter keeps the final rotation after the animation ends, instead of returning the
		// arrow to its untransformed angle.
		animationSet.setFillAfter(true);
		animationSet.addAnimation(ra);
		animationSet.addAnimation(sa);
		headingImage.setAnimation(animationSet);
		// Stored after the animation is built, so the next call starts from this angle.
		lastHeading = heading;

		// The state row shows the same payload text that closes the alarm panel.
		stateText
				.setText(PayloadBuilder.buildPayload(carBean.getTeType(), CacheManager.getInstance().getDevices()
						.get(carBean.getTeId())));

	}
	
	

	/**
	 * Needs the record under the CarBeanSerializableKey extra, because everything after it reads
	 * carBean. It then binds views and listeners, fills the fields known from the record, and
	 * starts AddressResolveTask with this activity. Location, time, speed, heading and state are
	 * left to showCarDetails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_information);

		Intent i = getIntent();
		carBean = (VehicleRecord) i
				.getSerializableExtra("com.seldetia.gprsapp.CarBeanSerializableKey");
		// Seeding lastHeading from the cached direction makes the first rotation in showCarDetails
		// start at the current heading; without a cached entry or direction it starts at 0.
		if (CacheManager.getInstance().getDevices()
				.get(carBean.getTeId()) != null
				&& CacheManager.getInstance().getDevices()
						.get(carBean.getTeId()).direction != null) {
			lastHeading = Integer.parseInt(CacheManager.getInstance()
					.getDevices().get(carBean.getTeId()).direction);
		} else {
			lastHeading = 0;
		}

		baseInfoDetail = (ScrollView) this
				.findViewById(R.id.car_info_baseinfo_detail);
		baseInfoExpandImage = (ImageView) this
				.findViewById(R.id.car_info_baseinfo_eximg);
		baseInfoToggle = (ToggleButton) this
				.findViewById(R.id.car_info_baseinfo_title_togbtn);
		cmdToggle = (ToggleButton) this
				.findViewById(R.id.car_info_sendcmd_title_togbtn);
		cmdDetail = (RelativeLayout) this
				.findViewById(R.id.car_info_cmd_detail);
		cmdExpandImage = (ImageView) this
				.findViewById(R.id.car_info_sendcmd_eximg);
		alarmToggle = (ToggleButton) this
				.findViewById(R.id.car_info_alarm_title_togbtn);
		alarmDetail = (ScrollView) this
				.findViewById(R.id.car_info_alarm_detail);
		alarmExpandImage = (ImageView) this
				.findViewById(R.id.car_info_alarm_eximg);
		backButton = (Button) this.findViewById(R.id.car_info_back_btn);
		alarmState = (ImageView) this.findViewById(R.id.car_info_alarm_state);

		carImage = (ImageView) this.findViewById(R.id.car_info_baseinfo_carimg);
		carName = (TextView) this
				.findViewById(R.id.car_info_baseinfo_title_name);
		locationText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_location_right);
		updatedTimeText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_updated_right);
		speedText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_speed_right);
		deviceIdText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_deviceid_right);
		deviceTelText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_devicetel_right);
		deviceTypeText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_devicetype_right);
		guardianText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_guardian_right);
		guardianTelText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_guardiantel_right);
		stateText = (TextView) this
				.findViewById(R.id.car_info_baseinfo_state_right);
		alarmText = (TextView) this.findViewById(R.id.car_info_alarm_text);
		alarmNumber = (TextView) this.findViewById(R.id.car_info_alarm_number);

		toMapButton = (Button) this.findViewById(R.id.car_info_baseinfo_tomap);

		headingImage = (ImageView) this
				.findViewById(R.id.car_info_baseinfo_heading_right);

		pollPositionButton = (Button) this
				.findViewById(R.id.cmd_poll_position);
		armButton = (Button) this.findViewById(R.id.cmd_arm);
		disarmButton = (Button) this.findViewById(R.id.cmd_disarm);
		activateImmobilizerButton = (Button) this
				.findViewById(R.id.cmd_activate_immobilizer);
		deactivateImmobilizerButton = (Button) this
				.findViewById(R.id.cmd_deactivate_immobilizer);

		baseInfoProgress = (ProgressBar) this
				.findViewById(R.id.car_info_baseinfo_progress);
		baseInfoProgress.setVisibility(View.VISIBLE);

		alarmProgress = (ProgressBar) this
				.findViewById(R.id.car_info_alarm_progress);
		alarmProgress.setVisibility(View.VISIBLE);

		pollPositionProgress=(ProgressBar)this.findViewById(R.id.cmd_poll_position_progress);
		
		armProgress=(ProgressBar)this.findViewById(R.id.cmd_arm_progress);
		disarmProgress=(ProgressBar)this.findViewById(R.id.cmd_disarm_progress);
		activateImmobilizerProgress=(ProgressBar)this.findViewById(R.id.cmd_activate_immobilizer_progress);
		deactivateImmobilizerProgress=(ProgressBar)this.findViewById(R.id.cmd_deactivate_immobilizer_progress);
		
		pollPositionSucceedImage = (ImageView) this
				.findViewById(R.id.cmd_poll_position_succeed);
		pollPositionFailImage = (ImageView) this
				.findViewById(R.id.cmd_poll_position_fail);
		armSucceedImage = (ImageView) this
				.findViewById(R.id.cmd_arm_succeed);
		armFailImage = (ImageView) this
				.findViewById(R.id.cmd_arm_fail);
		disarmSucceedImage = (ImageView) this
				.findViewById(R.id.cmd_disarm_succeed);
		disarmFailImage = (ImageView) this
				.findViewById(R.id.cmd_disarm_fail);
		immobilizerOnSucceed = (ImageView) this
				.findViewById(R.id.cmd_activate_immobilizer_succeed);
		immobilizerOnFail = (ImageView) this
				.findViewById(R.id.cmd_activate_immobilizer_fail);
		immobilizerOffSucceed = (ImageView) this
				.findViewById(R.id.cmd_deactivate_immobilizer_succeed);
		immobilizerOffFail = (ImageView) this
		.findViewById(R.id.cmd_deactivate_immobilizer_fail);
		
		alarmState = (ImageView) this.findViewById(R.id.car_info_alarm_state);
		// Any key in the alarm flag map, for any device, switches the header alarm icon on.
		if (CacheManager.getInstance().getAlarmFlags().keySet().size() > 0) {
			alarmState.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.alarm_on));
		} else {
			alarmState.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.alarm_off));
		}

		baseInfoToggle
				.setOnCheckedChangeListener(new FirstGroupToggleListener(this));
		cmdToggle
				.setOnCheckedChangeListener(new SecondGroupToggleListener(this));
		alarmToggle
				.setOnCheckedChangeListener(new ThirdGroupToggleListener(this));
		backButton.setOnClickListener(new BackToCarListListener(this));
		toMapButton.setOnClickListener(new OpenMapClickListener(this));

		pollPositionButton.setOnClickListener(new RollCallClickListener(this));
		armButton.setOnClickListener(new ArmClickListener(this));
		disarmButton.setOnClickListener(new DisarmClickListener(this));
		activateImmobilizerButton.setOnClickListener(new CutOilClickListener(
				this));
		deactivateImmobilizerButton
				.setOnClickListener(new RestoreOilClickListener(this));
		// Checked after its listener is attached, so the listener is called if the toggle started
		// unchecked.
		baseInfoToggle.setChecked(true);

		// Only created here; onStart registers it and onDestroy unregisters it.
		updateReceiver = new DeviceInfoReceiver(this);
		

		updateCarImage();
		carName.setText(carBean.getCarNum());
		deviceIdText.setText(carBean.getTeId());
		deviceTelText.setText(carBean.getTeSim());
		String protocol = carBean.getTeType();
		// The same code-to-name mapping as in showCarDetails; keep the two in step when a protocol
		// is added.
		if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2B")) {
			deviceTypeText.setText(R.string.fl_avl);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2D")) {
			deviceTypeText.setText(R.string.asl_1000);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2E")) {
			deviceTypeText.setText(R.string.mt_security);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"2F")) {
			deviceTypeText.setText(R.string.cr_security);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"32")) {
			deviceTypeText.setText(R.string.mt_18);
		} else if (ProtocolCodeUtil.getProtocolCode(protocol).equals(
				"35")) {
			deviceTypeText.setText(R.string.gt_06);
		} else {
			deviceTypeText.setText(R.string.unknow_type);
		}

		guardianText.setText(carBean.getOwnerName());
		guardianTelText.setText(carBean.getOwnerTel());

		// Runs last, after every view field is bound, and passes this activity as its only
		// argument.
		new AddressResolveTask().execute(new CarInformationActivity[]{this});

	}

	/**
	 * Unregisters the receiver that onStart registered, clears the static
	 * CarListActivity.refreshRequired flag shared with the list screen, and logs the call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(updateReceiver);
		CarListActivity.refreshRequired=false;
		com.seldetia.gprsapp.log.Logger.debug(getClass().toString(),"onDestroy");
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// Listens for the update and logout broadcasts from the first start until onDestroy; a
		// later start keeps the one registration.
		filter.addAction("com.seldetia.gprsapp.UpdataInfom");
		filter.addAction("com.seldetia.gprsapp.LogoutInfom");
		if (!receiverRegistered) {
			this.registerReceiver(updateReceiver, filter);
			receiverRegistered = true;
		}
		com.seldetia.gprsapp.log.Logger.debug(getClass().toString(),"onStart");
	}
	
	

}
