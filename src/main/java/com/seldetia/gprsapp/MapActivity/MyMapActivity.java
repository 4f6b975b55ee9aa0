/*
 * Shows one vehicle on a Google map as a popup with its name, update time, speed and address text,
 * plus a rotating marker and a circle overlay, all anchored at GeoPoints in microdegrees. onCreate
 * reads the vehicle record from the intent and its position, heading, time and speed from the
 * cached device entry, builds the views and starts a MapLocateTask. Later positions arrive through
 * updateCarPosition, and the user's own position arrives through onLocationReceived. History
 * playback shares playbackData, playbackIndex, playing and one static Timer: startPlayback
 * schedules a single delayed task, and advancePlayback posts step or end messages to
 * messageHandler. The update receiver is registered in onStart and unregistered in onDestroy, with
 * the registered flag tracking its state.
 */
package com.seldetia.gprsapp.MapActivity;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.CarListActivity.CarListActivity;
import com.seldetia.gprsapp.MapActivity.support.AntiAliasImageView;
import com.seldetia.gprsapp.MapActivity.support.CircleOverlay;
import com.seldetia.gprsapp.MapActivity.support.LocationCallback;
import com.seldetia.gprsapp.MapActivity.support.RouteOverlay;
import com.seldetia.gprsapp.MapActivity.support.TrackerManager;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.describe.PayloadBuilder;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.maptask.MapLocateTask;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.tool.TimeFormatter;
import com.seldetia.simon.LoginActivity.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

public class MyMapActivity extends MapActivity implements LocationCallback {

	/**
	 * Set by registerUpdateReceiver and cleared by unregisterUpdateReceiver; onDestroy unregisters
	 * only while it is true.
	 */
	boolean registered = false;
	/**
	 * advancePlayback posts step messages only while this is true. setPlaying sets it, and
	 * stopPlayback clears it.
	 */
	boolean playing;
	/**
	 * onDestroy stops trackerManager only when this is true.
	 */
	boolean trackerStarted = false;
	
	private View carPopup;
	View myLocationPopup;

	private ImageView carIcon;
	AntiAliasImageView carMarker;
	AntiAliasImageView myLocationMarker;

	private Button backButton;
	Button mapButton;
	Button satelliteButton;

	private Button titleButton;
	private ToggleButton playStopToggle;

	public TextView timeSelectText;
	
	private Button fastButton;
	private Button slowButton;
	private Button infoButton;
	private ImageView alarmState;
	public ToggleButton meToggle;
	public ToggleButton historyToggle;

	RelativeLayout timeSelectLayout;
		
	public LinearLayout playHistoryTool;
	public RelativeLayout queryingLayout;
	public SeekBar playbackSeekBar;

	public GeoPoint locationPoint;
	/**
	 * Static, so every instance of the activity shares it; each call to startPlayback replaces it
	 * with a fresh Timer.
	 */
	static private Timer playbackTimer;
	public VehicleRecord carBean;
	public GeoPoint carPoint;
	public MapController mapController;
	public MapView mapView;
	public List overlays;
	private CircleOverlay carOverlay;
	public RouteOverlay playbackData;
	/**
	 * Copied into both popups' layout params as an x/y pixel offset from their anchored GeoPoint,
	 * shifting them by (0, -15).
	 */
	public int offsetX = 0;
	public int offsetY = -15;
	/**
	 * Values of Message.what for messageHandler. advancePlayback sends msgPlayStep and
	 * msgPlaybackEnd.
	 */
	public final int msgRefresh = 10001;
	private final int msgUpdateCar = 10002;
	private final int msgPlayStep = 10004;
	public final int msgPlaybackEnd = 10006;
	public final int msgPlaybackPause = 10008;
	public final int msgHistoryEnd = 10009;

	/**
	 * Milliseconds. It is both the length of each marker rotation and the delay before a playback
	 * step, so at 1000 one step follows each one-second animation.
	 */
	int animationDuration = 1000;
	/**
	 * Heading of the previous update, used as the start angle of the next rotation. onCreate seeds
	 * it from the cache.
	 */
	private int lastAngle;
	/**
	 * advancePlayback ends playback once this reaches the number of points; resetPlayback sets it
	 * back to 0.
	 */
	public int playbackIndex = 0;
    private MapUpdateReceiver updateReceiver;
	public int playbackSpeed = 0;
	public boolean historyMode = false;

	public String lastGeocodedLatitude = "";
	public String lastGeocodedLongitude = "";
	public String carAddress = "";

	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity.
	 */
	public Handler messageHandler = new MapMessageHandler(this);

	/**
	 * Process-wide instance taken from TrackerManager.instance in onCreate.
	 */
	TrackerManager trackerManager;

	// Fixes the requested orientation to the one currently in use
	static void lockOrientation(MyMapActivity activity) {
		Configuration configuration = activity.getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	static void unlockOrientation(MyMapActivity activity) {
		// Lets the sensor choose the orientation again, undoing lockOrientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	static void setPlaying(MyMapActivity activity) {
		activity.playing = true;
	}

	public final void addCarOverlay() {
		// Each call adds a new overlay, so it needs overlays and carPoint to be set first, as
		// onCreate does before calling it.
		carOverlay = new CircleOverlay();
		overlays.add(carOverlay);
		carOverlay.center = carPoint;
	}
	
	public final void selectPage(int pageNumber) {
	    // Playback points are paged in blocks of 500, e.g. point 1234 gives startIndex 1000 and
	    // endIndex 1500, or the list size if smaller.
	    AppState.startIndex = (pageNumber / 500) * 500;
	    if(AppState.startIndex + 500 > playbackData.points.size()){
	        AppState.endIndex = playbackData.points.size();
	    }else{
	        AppState.endIndex = AppState.startIndex + 500;
	    }
	}
	
	@Override
	public final void onLocationReceived(Location location) {
		Logger.debug(this.getClass().toString(), "onCurrentLocation");

		// Degrees are scaled to integer microdegrees by truncation, e.g. 48.8583701 becomes
		// 48858370.
		GeoPoint p = new GeoPoint((int) (location.getLatitude() * 1000000), (int) (location.getLongitude() * 1000000));
		// The popup and the marker are each moved by giving their MapView.LayoutParams the new
		// point and passing them back through updateViewLayout.
		MapView.LayoutParams params = (MapView.LayoutParams) myLocationPopup.getLayoutParams();
		params.point = p;
		mapView.updateViewLayout(myLocationPopup, params);
		
		myLocationPopup.setVisibility(View.VISIBLE);

		MapView.LayoutParams params2 = (MapView.LayoutParams)
		myLocationMarker.getLayoutParams();
		params2.point = p;
		mapView.updateViewLayout(myLocationMarker, params2);
		
		myLocationMarker.setVisibility(View.VISIBLE);
		// Seven fixed decimals with an optional integer part, so 0.5 prints as .5000000.
		DecimalFormat df = new DecimalFormat("#.0000000");
	    TextView textView = (TextView) mapView.findViewById(R.id.my_popup_add);
	    textView.setText("(" + df.format(location.getLatitude()) + "," + df.format(location.getLongitude()) + ")");


		mapController.animateTo(p);
		// The address lookup for p runs on its own thread, off the UI thread.
		new Thread(new AddressLookupRunnable(this,p)).start();

	}
	
	/**
	 * Status 1 or -1 selects the animated online icon and restarts its animation; any other status
	 * shows the static offline drawable.
	 */
	public final synchronized void updateCarPosition(GeoPoint point, String updateTime,
			int speed, final int heading, int status, String payload, CarDetail carDetail) {
	    
	    int resId = 0;
	    
        if (1 == status || -1 == status) {
            resId = R.anim.car_online_gps_direction;
        } else {
            resId = R.drawable.offline_state;
        }
	    
        carMarker.setImageResource(resId);
        
	    if (1 == status || -1 == status) {
	        // Posting queues the restart behind the image change just made, on the marker's
	        // thread.
	        carMarker.post(new ContinueAnimationRunnable(this));
	    }
	    
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation;
		// A rising heading rotates directly, e.g. 30 to 90. A falling one shifts both ends back a
		// full turn, e.g. lastAngle 90 and heading 30 rotate from -270 to -330, which has the same
		// start and end orientation.
		if (heading - lastAngle >= 0) {
			rotateAnimation = new RotateAnimation(
			        lastAngle, heading, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
 		} else {
			rotateAnimation = new RotateAnimation(
			        lastAngle - 360, heading - 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		rotateAnimation.setDuration(animationDuration);
		
		// Scales from 0.7 to 0.7, so the marker stays at a constant 70% size about its centre.
		// With fillAfter, the final rotation and scale remain after the animation ends.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 0.7f, 0.7f, 0.7f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(scaleAnimation);
		carMarker.setAnimation(animationSet);
		MapView.LayoutParams params = (MapView.LayoutParams) carPopup.getLayoutParams();
		params.point = point;
		mapView.updateViewLayout(carPopup, params);

        TextView textView = (TextView) mapView.findViewById(R.id.map_car_update_time);
	    textView.setText(updateTime);
	    // A negative speed shows the inactive text in place of a number.
	    if (speed >= 0) {
	    	textView = (TextView) mapView.findViewById(R.id.map_car_speed);
		    textView.setText(getString(R.string.speed) + speed + getString(R.string.speed_unit));
	    } else {
	    	textView = (TextView) mapView.findViewById(R.id.map_car_speed);
		    textView.setText(getString(R.string.inactive_speed));
	    }

		// A non-empty payload is shown as the address line. Otherwise the text is built from the
		// record's type and carDetail.
		if (payload != null && payload.length() > 0) {
		    textView = (TextView) mapView.findViewById(R.id.map_car_address);
		    textView.setText(payload);
		} else {
		    textView = (TextView) mapView.findViewById(R.id.map_car_address);
	        textView.setText(PayloadBuilder.buildPayload(
	                carBean.getTeType(), carDetail));
		}

		MapView.LayoutParams params2 = (MapView.LayoutParams) carMarker
				.getLayoutParams();
		params2.point = point;
		mapView.updateViewLayout(carMarker, params2);

		// The circle overlay is recentred on the new point. lastAngle is stored last, so the next
		// call rotates from this heading.
		carOverlay.center = point;
		mapController.animateTo(point);
		lastAngle = heading;
	}

	public final synchronized void startPlayback() {
		// The previous step's timer is done; cancelling it ends its thread.
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
    	playbackTimer = new Timer();
		// One-shot rather than repeating: a single task runs after animationDuration ms, and each
		// further step needs another call.
		playbackTimer.schedule(new PlaybackTimerTask(this), animationDuration);
	}

	/**
	 * While the index is inside the list, a step is posted only if playing is set. Once the index
	 * reaches the size, an end message is posted whether or not playing is set.
	 */
	public final synchronized void advancePlayback() {
		if (playbackIndex < playbackData.points.size()) {
			if (playing) {
				Message msg = new Message();
				msg.what = msgPlayStep;
				messageHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = msgPlaybackEnd;
			messageHandler.sendMessage(msg);
		}
	}

    /**
     * Does nothing when no timer has ever been created; otherwise it cancels, purges and marks
     * playback as stopped.
     */
    public final synchronized void stopPlayback() {
		if (playbackTimer != null) {
			playbackTimer.cancel();
    		playbackTimer.purge();
    		playing = false;
		}
    }

	/**
	 * Sets the seek bar's maximum to the last point index, e.g. 120 points give a maximum of 119.
	 * If playbackData is null, the maximum is left unchanged.
	 */
	public final void resetPlayback() {
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
		playStopToggle.setChecked(false);
		playStopToggle.setChecked(false);
		playbackIndex = 0;
		if (playbackData != null) {
            playbackSeekBar.setMax(playbackData.points.size() - 1);
        }
		playbackSeekBar.setProgress(playbackIndex);

	}

	/**
	 * Empties the point list in place, keeping the same playbackData object.
	 */
	public final void clearHistory() {
		if (playbackData != null && playbackData.points.size() > 0) {
			playbackData.points.clear();
		}
	}

    public final void registerUpdateReceiver() {
        // A receiver that is already registered is not registered again.
        if (registered) {
            return;
        }
        IntentFilter updateFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach updateReceiver. It is registered
        // on the application context, which unregisterUpdateReceiver also uses.
        updateFilter.addAction("com.seldetia.gprsapp.UpdataInfom");
        getApplicationContext().registerReceiver(updateReceiver, updateFilter);
        registered = true;
        Logger.debug(this.getClass().toString(), "registerReceiver");
    }
    
    public final void unregisterUpdateReceiver() {
    	// Unregistering also stops the tracker. Clearing the flag lets a later onStart register
    	// again.
    	trackerManager.stop();
        getApplicationContext().unregisterReceiver(updateReceiver);
        registered = false;
        Logger.debug(this.getClass().toString(), "unregisterReceiver");
    }

	/**
	 * Required by MapActivity; this map reports that no route is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.map_view);

		titleButton = (Button) findViewById(R.id.map_view_top_title);
		titleButton.setText(getString(R.string.mapview_title));

		playHistoryTool = (LinearLayout) findViewById(R.id.play_history_tool);

        carBean = (VehicleRecord) getIntent().getSerializableExtra("com.seldetia.gprsapp.CarBeanSerializableKey");

        // Heading and position come from the cached device entry keyed by the record's device id,
        // so an entry must be present there before this activity starts.
        lastAngle = Integer.parseInt(CacheManager.getInstance().getDevices().get(carBean.getTeId()).direction);
        // The cached strings are parsed as floats and scaled to microdegrees, e.g. "48.85837"
        // becomes 48858370.
        carPoint = new GeoPoint(
                (int) (Float
                        .parseFloat(CacheManager.getInstance().getDevices().get(carBean.getTeId()).latitude) * 1000000.0),
                (int) (Float
                        .parseFloat(CacheManager.getInstance().getDevices().get(carBean.getTeId()).longitude) * 1000000.0));
        carIcon = new ImageView(this);
        carIcon.setImageResource(R.anim.car_online_gps_direction);
        
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);
		mapView.setSatellite(false);
		mapController = mapView.getController();
		overlays = mapView.getOverlays();
		mapController.animateTo(carPoint);
		mapController.setZoom(16);
		
		// Every map activity created overwrites the static context and callback, while the
		// TrackerManager instance is created only once.
		TrackerManager.context = getApplicationContext();
		TrackerManager.locationCallback = this;
		if (TrackerManager.instance == null) {
			TrackerManager.instance = new TrackerManager();
		}
		trackerManager = TrackerManager.instance;

		// MapView's button begin
		backButton = (Button) findViewById(R.id.map_view_back_btn);
		backButton.setOnClickListener(new CloseMapClickListener(this));

		mapButton = (Button) findViewById(R.id.map_view_map_btn);
		mapButton.setOnClickListener(new SatelliteOffClickListener(this));

		satelliteButton = (Button) findViewById(R.id.map_view_satellite_btn);
		satelliteButton.setOnClickListener(new SatelliteClickListener(this));

	    meToggle = (ToggleButton) findViewById(R.id.mapview_me_tbtn);
	    meToggle.setOnCheckedChangeListener(new GpsToggleListener(this));

		playbackSeekBar = (SeekBar) findViewById(R.id.playback_seekbar);
        playbackSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		queryingLayout = (RelativeLayout) findViewById(R.id.history_querying);
		timeSelectLayout = (RelativeLayout) findViewById(R.id.history_time_select);
		timeSelectText = (TextView) findViewById(R.id.history_time_select_text);
		timeSelectText.setOnTouchListener(new TimeSelectTouchListener(this));

		historyToggle = (ToggleButton) findViewById(R.id.mapview_history_tbtn);
	    historyToggle.setOnCheckedChangeListener(new ModeToggleListener(this));

		playStopToggle = (ToggleButton) findViewById(R.id.playback_stop_start);
		playStopToggle.setOnCheckedChangeListener(new PlaybackToggleListener(this));

		fastButton = (Button) findViewById(R.id.playback_fast);
		fastButton.setOnClickListener(new PlaybackIntervalDecreaseListener(this));

		slowButton = (Button) findViewById(R.id.playback_slow);
		slowButton.setOnClickListener(new PlaybackIntervalIncreaseListener(this));

		alarmState = (ImageView) findViewById(R.id.map_view_alarm_state);
		// The alarm-on icon is shown when any alarm flag is cached.
		if (CacheManager.getInstance().getAlarmFlags().keySet().size() > 0) {
			alarmState.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_on));
		} else {
			alarmState.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_off));
		}

        carPopup = getLayoutInflater().inflate(R.layout.car_popup, null);
        // Added with no point and placed at carPoint through the params below. BOTTOM_CENTER puts
        // the popup's bottom centre at that point, adjusted by the offset.
        mapView.addView(carPopup, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, 
                MapView.LayoutParams.WRAP_CONTENT, 
                null, 
                MapView.LayoutParams.BOTTOM_CENTER));
        MapView.LayoutParams params = (MapView.LayoutParams) carPopup.getLayoutParams();
        params.x = offsetX;
        params.y = offsetY;
        params.point = carPoint;
        TextView textView = (TextView) mapView.findViewById(R.id.map_car_name);
        textView.setText(carBean.getCarNum());

        textView = (TextView) mapView.findViewById(R.id.map_car_update_time);
        // The cached time is in seconds, so appending "000" turns it into milliseconds, e.g.
        // "1234" becomes 1234000.
        textView.setText(TimeFormatter.formatTimestamp(Long.parseLong(
                CacheManager.getInstance().getDevices()
                        .get(carBean.getTeId()).time + "000")));
        
        textView = (TextView) mapView.findViewById(R.id.map_car_speed);
        textView.setText(getString(R.string.speed) + 
                CacheManager.getInstance().getDevices()
                        .get(carBean.getTeId()).speed + 
                        getString(R.string.speed_unit));
        
	    mapView.updateViewLayout(carPopup, params);
	    carPopup.setVisibility(View.VISIBLE);


		infoButton = (Button) findViewById(R.id.map_to_information_btn);
		infoButton.setOnClickListener(new OpenCarInformationListener(this));

		addCarOverlay();

        // The marker is positioned and rotated later by updateCarPosition.
        carMarker = new AntiAliasImageView(this);
        mapView.addView(carMarker);

		new MapLocateTask().execute(new MyMapActivity[]{this});

		myLocationPopup = getLayoutInflater().inflate(
				R.layout.my_location_popup, null);
		mapView.addView(myLocationPopup, new MapView.LayoutParams(
        		MapView.LayoutParams.WRAP_CONTENT,
        		MapView.LayoutParams.WRAP_CONTENT, null,
        		MapView.LayoutParams.BOTTOM_CENTER));

		MapView.LayoutParams params3 = (MapView.LayoutParams)
			myLocationPopup.getLayoutParams();
		params3.x = offsetX;
		params3.y = offsetY;
		mapView.updateViewLayout(myLocationPopup, params3);

		// The my-location popup and marker stay hidden until onLocationReceived moves them and
		// makes them visible.
		myLocationPopup.setVisibility(View.GONE);
		
		myLocationMarker = new AntiAliasImageView(mapView.getContext());
		myLocationMarker.setImageResource(R.anim.my_location_direction);
		// Posted, so the animation start runs later on the UI thread, after the marker is added to
		// the map below.
		myLocationMarker.post(new StartAnimationRunnable(this));

		mapView.addView(myLocationMarker);
		myLocationMarker.setVisibility(View.GONE);

        // Created at the end of onCreate; onStart, which runs after onCreate, registers it.
        updateReceiver = new MapUpdateReceiver(this);
		
		mapController.animateTo(carPoint);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// flag is checked first.
		if (this.registered) {
            this.unregisterUpdateReceiver();
        }
		
        clearHistory();
        resetPlayback();
		if (this.trackerStarted) {
			trackerManager.stop();
			trackerStarted = false;
		}
		CarListActivity.refreshRequired = false;
	    historyMode = false;
		Logger.debug(this.getClass().toString(), "MyMapActivity onDestroy");
	}

	@Override
	protected void onStart() {
		super.onStart();
        // Runs each time the activity becomes visible; the registered flag stops a second
        // registration.
        this.registerUpdateReceiver();
		Logger.debug(this.getClass().toString(), "MyMapActivity onStart");
	}

}
