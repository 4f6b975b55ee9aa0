/*
 * Map screen for one vehicle on Google Maps v2. It shows the car as a rotated marker with a custom
 * info window, switches map types and plays back a recorded track. onCreate sets up the map and
 * listeners only when Play services are available, then starts MapLocateTaskV2 to load data; the
 * same load repeats on each update broadcast while the receiver registered in onStart is active.
 * Playback works in steps: startTimer schedules one timer task after playbackInterval, and
 * sendPlaybackMessage posts a tick or end message to messageHandler. resetPlayback and the seek
 * bar keep playbackIndex in line with the track points.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.VisibleRegion;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.maptask.MapLocateTaskV2;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.tool.BitmapUtil;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyMapActivityV2 extends FragmentActivity {
	/**
	 * Null unless Play services were available in onCreate; the listeners and showCarMarker use it
	 * without checks.
	 */
	public GoogleMap map;
	/**
	 * Vehicle passed in through the intent extra. Its car number titles the marker, and its
	 * terminal id selects the cached position used for the first camera center.
	 */
	public VehicleRecord carBean;
	public LatLng position;

	Button mapTypeButton, satelliteButton;
	private MarkerOptions markerOptions;
	private Marker carMarker;
	private Button backButton;
	private ToggleButton playStopToggle;
	private Button slowButton, fastButton;

	boolean receiverRegistered = false;
	/**
	 * These two coordinates appear in the snippet as "(lat,lng)" when showCarMarker gets no
	 * address.
	 */
	public String latitudeText = "";
	public String longitudeText = "";
	public String carAddress = "";
    private ImageView alarmStateImage;
	/**
	 * Static, so every instance of this activity shares one timer; startTimer cancels the previous
	 * one before replacing it.
	 */
	private static Timer playbackTimer;
	public boolean historyMode = false;
	public int playbackIndex = 0, selectedTimeRange = 0;
	/**
	 * Milliseconds. It is both the delay between playback steps and the duration of the marker's
	 * move animation, so changing it changes both.
	 */
	int playbackInterval = 1000;
	public ToggleButton historyToggle;
	public SeekBar playbackSeekBar;
	public LinearLayout toolLayout;
	public RelativeLayout queryingLayout;
	RelativeLayout historyTimeSelect;
	public TextView historyTimeText;
	public Polyline trackLine;
	/**
	 * The handler dispatches on these what values; 10004 ticks playback, 10006 ends it, 10008
	 * opens the custom time range dialog.
	 */
	public final int msgBase = 10001;
	private final int msgPlaybackStep = 10002,msgPlaybackTick = 10004;
	public final int msgPlaybackEnd = 10006,msgReserved = 10008;
	public final int msgAddressText = 10009;
	/**
	 * Raw list of the Marker objects drawn for the track; clearTrack removes each one from the map
	 * and then empties the list.
	 */
	public List markers = new ArrayList();
	/**
	 * While false, sendPlaybackMessage sends no tick message, which halts stepping.
	 */
	boolean playing;
	/**
	 * Stays -1 until onCreate stores the Play services result; LogoutUpdateReceiver reloads data
	 * only when it equals SUCCESS.
	 */
	int playServicesStatus = -1;
	/**
	 * This screen's receiver, created in onCreate; register and unregister use it.
	 */
	private LogoutUpdateReceiver updateReceiver;
	public Handler messageHandler = new MapMessageHandlerV2(this);
	/**
	 * Created on the first showCarMarker call and then kept, so the map gets its adapter once.
	 */
	private CarInfoWindowAdapter infoWindowAdapter;

	public MyMapActivityV2(){}

	// fix the screen to its current orientation
	void lockScreenOrientation() {
		// Fixes the requested orientation to the current one. If the configuration reports neither
		// landscape nor portrait, the hardware keyboard decides: keyboard out means landscape,
		// hidden means portrait.
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// let the sensor choose the orientation again
	void unlockScreenOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public final void showCarMarker(LatLng latLng, int speed, int angle, String updateTime, int motionState, String address) {
		//animate
		if (carMarker != null) {
			// The move animation runs only when a marker already exists; the very first call just
			// places the marker.
			final Marker lastMarker = carMarker;
			//new handler
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final long duration = playbackInterval;
			final com.google.android.gms.maps.Projection projection = map.getProjection();
			// The start point is the old marker position converted through the current projection
			// to screen pixels and back.
			final LatLng startLatLng = projection.fromScreenLocation(projection.toScreenLocation(lastMarker.getPosition()));
			final LinearInterpolator interpolator = new LinearInterpolator();
			//moving
			handler.post(new MarkerAnimator(this,start,  interpolator, duration, latLng, startLatLng, lastMarker, handler));
		}
		//remove last marker
		if (null != carMarker) {
			// The previous car marker is removed on each call before the new one is added.
			carMarker.remove();
		}
		//marker option
		markerOptions = new MarkerOptions();
		markerOptions.title(carBean.getCarNum());
		// Fields are joined as updateTime;speed;address, the order CarInfoWindowAdapter splits.
		// Without an address, the third field holds the coordinates, e.g. "(31.5,121.4)".
		if(address!=null&&address.length()>0)
			markerOptions.snippet(updateTime + ";" + speed +";"+address);
		else
			markerOptions.snippet(updateTime + ";" + speed+";("+latitudeText+","+longitudeText+")");
		markerOptions.position(latLng);
		markerOptions.draggable(false);
		// motionState values 0 to 4 each pick their own drawable, and any other value uses the
		// chevron. Every icon is rotated by angle through BitmapUtil.rotate.
		if (0 == motionState) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.headning_alarm), angle)));
		} else if (1 == motionState) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.heading_online_accon_moving), angle)));
		} else if (2 == motionState) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.heading_online_accon_stop), angle)));
		} else if (3 == motionState) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.heading_online_accoff_stop), angle)));
		} else if (4 == motionState) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.heading_offline), angle)));
		} else {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.rotate(BitmapFactory.decodeResource(getResources(), com.seldetia.simon.LoginActivity.R.drawable.gps_direction_chevron_on), angle)));
		}
		//set anchor
		markerOptions.anchor(0.5f, 0.5f);
		//add car
		carMarker = map.addMarker(markerOptions);
		if(infoWindowAdapter==null) {
			infoWindowAdapter = new CarInfoWindowAdapter(getLayoutInflater());
			infoWindowAdapter.getInfoWindow(carMarker);
			map.setInfoWindowAdapter(infoWindowAdapter);
		}
		// Opening the window at once keeps time, speed and address visible without a tap.
		carMarker.showInfoWindow();
		//set camera if not contains car
		com.google.android.gms.maps.Projection projection = map.getProjection();
		VisibleRegion region = projection.getVisibleRegion();
		LatLngBounds latLngBounds = region.latLngBounds;
		// The camera moves only when the new position is off screen, so a map the user has panned
		// stays put while the car is visible.
		if (!latLngBounds.contains(carMarker.getPosition())) {
			CameraUpdate center = CameraUpdateFactory.newLatLng(latLng );
			map.moveCamera(center);
		}
	}

	public final void startLoadTask() {
		// Each call starts a new MapLocateTaskV2 with this activity as its only argument. onCreate
		// and each update broadcast both call it.
		new MapLocateTaskV2().execute(new MyMapActivityV2[]{this});
	}

	public final synchronized void startTimer() {
		// The previous step's timer is done; cancelling it ends its thread.
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
		playbackTimer = new Timer();
		// The task is scheduled once, after playbackInterval milliseconds, so every further step
		// needs another startTimer call.
		playbackTimer.schedule(new PlaybackTimerTaskV2(this),  playbackInterval);
	}

	public final synchronized void sendPlaybackMessage() {
		// With 10 track points, indexes 0 to 9 send a tick while playing, and index 10 sends the
		// end message whether or not playing.
		if (playbackIndex < TrackPoints.getInstance().getPoints().size()) {
			if (playing) {
				Message message = new Message();
				message.what = msgPlaybackTick;
				messageHandler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = msgPlaybackEnd;
			messageHandler.sendMessage(message);
		}
	}

	public final synchronized void stopTimer() {
		if (playbackTimer != null) {
			playbackTimer.cancel();
			// purge drops cancelled tasks. playing becomes false only when a timer existed.
			playbackTimer.purge();
			playing = false;
		}
	}

	public final void stopPlayback() {
		if (playbackTimer != null) {
			// Unlike stopTimer, this leaves playing unchanged, and it also rewinds the seek bar
			// and the index to the start.
			playbackTimer.cancel();
		}
		playStopToggle.setChecked(false);
		resetPlayback();
	}

	public final void resetPlayback() {
		playStopToggle.setChecked(false);
		playbackIndex = 0;
		// The bar's range matches point indexes, e.g. 10 points give 0 to 9. A changed progress
		// also reaches PlaybackSeekListener, which copies it back into playbackIndex.
		playbackSeekBar.setMax(TrackPoints.getInstance().getPoints().size() - 1);
		playbackSeekBar.setProgress(playbackIndex);
	}

	public final void clearTrack() {
		if (trackLine != null) {
			trackLine.remove();
		}
		// Each entry of the raw list is cast to Marker. Clearing the list afterwards keeps a later
		// clearTrack from removing the markers again.
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = ((Marker) markers.get(i));
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * register car update and logout receiver
	 */
	public final void registerUpdateReceiver() {
		// A receiver that is already registered is not registered again.
		if (receiverRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.seldetia.gprsapp.UpdataInfom");
		intentFilter.addAction("com.seldetia.gprsapp.LogoutInfom");
		// The receiver is registered on the application context, so unregisterUpdateReceiver must
		// use the same context to remove it.
		this.getApplicationContext().registerReceiver(updateReceiver, intentFilter);
		receiverRegistered = true;
		Logger.log(this.getClass().toString(),"registerReceiver");
	}

	/**
	 * unregister car update and logout receiver
	 */
	public final void unregisterUpdateReceiver() {
		// Android throws if the receiver is not registered, so callers check receiverRegistered
		// first.
		this.getApplicationContext().unregisterReceiver(updateReceiver);
		receiverRegistered = false;
		Logger.log(this.getClass().toString(),"unregisterReceiver");
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_v2);
		// The intent must carry a VehicleRecord under this key; the camera center and the marker
		// title both read it.
		carBean = (VehicleRecord) getIntent().getSerializableExtra("com.seldetia.gprsapp.CarBeanSerializableKey");
        updateReceiver = new LogoutUpdateReceiver(this);
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if(playServicesStatus!=ConnectionResult.SUCCESS) {
			// Without Play services, only the error dialog is shown, with request code 10. None of
			// the map, buttons or data loading is set up.
			GooglePlayServicesUtil.getErrorDialog(playServicesStatus,this,10).show();
		}else {
			map = ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();

			map.setMyLocationEnabled(true);
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			//set center
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(CacheManager.getInstance().getDevices().get(carBean.getTeId()).latitude), Double.valueOf(CacheManager.getInstance().getDevices().get(carBean.getTeId()).longitude)));
			map.moveCamera(cameraUpdate);
			// Zoom level 15 is animated after the instant center move, so the map opens centered
			// and then zooms in.
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
			map.animateCamera(zoom);

			map.setOnMapClickListener(new MapClickListener(this));
			map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
			map.setOnCameraChangeListener(new CameraChangeListener(this));
			//back button
			backButton = (Button) findViewById(R.id.map_view_back_btn);
			backButton.setOnClickListener(new CloseMapV2ClickListener(this));
			//map button
			mapTypeButton = (Button) findViewById(R.id.map_view_map_btn);
			mapTypeButton.setOnClickListener(new NormalMapTypeClickListener(this));
			//satellite button
			satelliteButton = (Button) findViewById(R.id.map_view_satellite_btn);
			satelliteButton.setOnClickListener(new SatelliteMapTypeClickListener(this));

			//play/stop toggle
			playStopToggle = (ToggleButton) findViewById(R.id.playback_stop_start);
			playStopToggle.setOnCheckedChangeListener(new PlaybackToggleListenerV2(this));
			//fast playback
			fastButton = (Button) findViewById(R.id.playback_fast);
			fastButton.setOnClickListener(new PlaybackIntervalDecreaseListenerV2(this));
			//slow playback
			slowButton = (Button) findViewById(R.id.playback_slow);
			slowButton.setOnClickListener(new PlaybackIntervalIncreaseListenerV2(this));
            //alarm state
			alarmStateImage = (ImageView) findViewById(R.id.map_view_alarm_state);
            // Any cached alarm flag entry turns the indicator on.
            if(CacheManager.getInstance().getAlarmFlags().keySet().size()>0){
                alarmStateImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_on));
            }else {
                alarmStateImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_off));
            }
            //history time select
			historyTimeSelect = (RelativeLayout) findViewById(R.id.history_time_select);
			//history tool bar
			toolLayout = (LinearLayout) findViewById(R.id.play_history_tool);
			//querying
			queryingLayout = (RelativeLayout) findViewById(R.id.history_querying);
			//history time select text
			historyTimeText = (TextView) findViewById(R.id.history_time_select_text);
			historyTimeText.setOnTouchListener(new DialogTouchListener(this));
			//history toggle button
			historyToggle = (ToggleButton) findViewById(R.id.mapview_history_tbtn);
			historyToggle.setOnCheckedChangeListener(new RouteToggleListener(this));
			//playbackSeekBar
			playbackSeekBar = (SeekBar) findViewById(R.id.playback_seekbar);
			playbackSeekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));

			// load data
			if (playServicesStatus == ConnectionResult.SUCCESS) {
				startLoadTask();
			}
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStart registers only while unregistered, so one unregister here is enough.
        if(receiverRegistered) {
			this.unregisterUpdateReceiver();
        }
		Logger.log(this.getClass().toString(),"MyMapActivity onDestroy");
    }

    @Override
	protected void onStart() {
        super.onStart();
        //update car information
		this.registerUpdateReceiver();
		Logger.log(this.getClass().toString(),"MyMapActivity onStart");
    }
}
