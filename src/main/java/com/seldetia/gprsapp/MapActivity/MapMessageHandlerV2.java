/*
 * Drives track playback and the history dialog for MyMapActivityV2 on the handler's thread,
 * switching on msg.what. On message 10004 it reads the point at activity.playbackIndex from the
 * shared TrackPoints singleton and derives a timestamp, speed, direction and status from it. It
 * then moves the car marker and restarts the activity timer. Message 10006 stops playback, and
 * 10008 opens the history time-range dialog.
 */
package com.seldetia.gprsapp.MapActivity;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.seldetia.gprsapp.MapActivity.timerange.HistoryTimeRangeDialog;
import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.tool.RecordQuery;
import com.seldetia.gprsapp.tool.TimeFormatter;

final class MapMessageHandlerV2 extends Handler {
	final MyMapActivityV2 activity;

	MapMessageHandlerV2(final MyMapActivityV2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String snippet;
		String timestamp;
		switch (msg.what) {
		case 10004:
			// Only indexes from 1 up to size minus 1 are drawn. Outside that range nothing is
			// drawn and the timer is not restarted.
			if (activity.playbackIndex > 0
					&& activity.playbackIndex < TrackPoints.getInstance()
							.getPoints().size()) {
				float latitude = Float.parseFloat(TrackPoints.getInstance()
						.getPoints().get(activity.playbackIndex).latitude);
				float longitude = Float.parseFloat(TrackPoints.getInstance()
						.getPoints().get(activity.playbackIndex).longitude);
				LatLng latLng = new LatLng(latitude, longitude);
				// Appending "000" turns the seconds in time into milliseconds. For example,
				// "1500000000" becomes 1500000000000 before it is formatted.
				timestamp = TimeFormatter.formatTimestamp(Long
						.parseLong(TrackPoints.getInstance().getPoints()
								.get(activity.playbackIndex).time + "000"));
				// Speed and direction are parsed as integers; a missing speed counts as 0, as below.
				int parsedSpeed = TrackPoints.getInstance().getPoints().get(activity.playbackIndex).speed == null ? 0
						: Integer.parseInt(TrackPoints.getInstance().getPoints().get(activity.playbackIndex).speed);
				int direction = Integer.parseInt(TrackPoints.getInstance()
						.getPoints().get(activity.playbackIndex).direction);
				activity.playbackSeekBar.setProgress(activity.playbackIndex);
				snippet = "(" + latitude + "," + longitude + ")";
				String carId = TrackPoints.getInstance().getPoints()
						.get(activity.playbackIndex).teId;
				String speed = TrackPoints.getInstance().getPoints()
						.get(activity.playbackIndex).speed;
				int speedValue = 0;
				int statusValue = 0;
				if (speed != null) {
					speedValue = Integer.parseInt(speed);
				}
				// the status is only worked out when no record is found
				if (RecordQuery.getAlarmTexts(activity, carId).size() <= 0) {
					if (!RecordQuery.isRecentCached(carId)
							&& !RecordQuery.isRecentByTime(carId)) {
						statusValue = 4;// 离线
					} else if (RecordQuery.isAccOn(carId) && speedValue > 2) {
						statusValue = 1;// 在线,行驶
					} else if (RecordQuery.isAccOn(carId) && speedValue <= 2) {
						statusValue = 2;// 在线,停止
					} else {
						statusValue = 3;// 在线，未知
					}
				}
				activity.showCarMarker(latLng, parsedSpeed, direction, timestamp,
						statusValue, snippet);
				activity.startTimer();
			}
			break;
		case 10006:
			activity.stopPlayback();
			break;
		case 10008:
			HistoryTimeRangeDialog historyTimeRangeDialog = new HistoryTimeRangeDialog(
					activity, activity);
			historyTimeRangeDialog.setCanceledOnTouchOutside(false);
			historyTimeRangeDialog.show();
			break;
		default:
			break;
		}
	}
}
