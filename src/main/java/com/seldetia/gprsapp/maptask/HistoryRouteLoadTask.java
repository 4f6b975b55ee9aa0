/*
 * Loads a car's track for a time range and draws it on the map. doInBackground clears the shared
 * TrackPoints store, asks the server for the total first, and then pages through history data.
 * Each page resumes from the time of the last stored point. onProgressUpdate centres the map on
 * the first point, draws the route line and markers, and resets playback. Status 2 reports that
 * there is no history. onPostExecute always hides the querying layout and clears historyMode.
 */
package com.seldetia.gprsapp.maptask;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.gprsapp.MapActivity.support.MarkerHelper;
import com.seldetia.gprsapp.cache.TrackPoints;
import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.QueryHistoryDataCommand;
import com.seldetia.gprsapp.command.QueryHistoryTotalCommand;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.tool.TimeFormatter;
import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;

public final class HistoryRouteLoadTask extends AsyncTask {
	private Command loader = null;
	private String carId;
	private int resultCode;
	private String startTime;
	private String endTime;
	private MyMapActivityV2 mapActivity = null;

	@Override
	protected final Object doInBackground(Object... params) {
		
		// Shared state is reset before any query, so points from an earlier route never mix with
		// the new one.
		TrackPoints.getInstance().getPoints().clear();
		AppState.historyCount = 0;
		AppState.historyPosition = 0;
		publishProgress(new Integer[] { Integer
				.valueOf(0) });
		this.mapActivity = ((MyMapActivityV2) params[0]);
		// params[1] must be a comma-separated "carId,start,end" string. With fewer than three
		// fields, the split index throws.
		this.carId = params[1].toString().split(",")[0];
		this.startTime = params[1].toString().split(",")[1];
		this.endTime = params[1].toString().split(",")[2];
		this.loader = new QueryHistoryTotalCommand();
		this.resultCode = this.loader.execute(this.carId + ","
				+ this.startTime + "," + this.endTime);
		if (this.resultCode == 4) {
			// An index of zero or less after the total query publishes status 2 and skips the data
			// query.
			if (TrackPoints.getInstance().getIndex() <= 0) {
				publishProgress(new Integer[] { Integer
						.valueOf(2) });
			} else {
				this.loader = new QueryHistoryDataCommand();
				this.resultCode = this.loader.execute(this.carId + ","
						+ this.startTime + "," + this.endTime);
				if (this.resultCode == 4) {
					// 从已取到的最后一条记录的时间继续查询剩余记录
					for (int iter = 0; (iter < TrackPoints.getInstance().getIndex() / 500 + 1)
							&& (this.mapActivity.historyMode); iter++) {
						// Paging resumes from the last stored point's time, so each pass asks only
						// for records after what is already held.
						this.startTime = TrackPoints
								.getInstance()
								.getPoints()
								.get(TrackPoints.getInstance().getPoints()
										.size() - 1).time;
						this.resultCode = this.loader.execute(this.carId + ","
								+ this.startTime + "," + this.endTime);
						if (this.resultCode != 4) {
							Logger.log(getClass()
									.toString(), "查询剩余历史记录失败");
							break;
						}
						// The seek bar maximum tracks the index of the last point held so far.
						this.mapActivity.playbackSeekBar
								.setMax(TrackPoints.getInstance().getPoints()
										.size() - 1);
					}
					// Status 1 is published whenever the first data query succeeds, even if a
					// later page fails, so whatever points arrived are still drawn.
					publishProgress(new Integer[] { Integer
							.valueOf(1) });
				}
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// These run whatever the outcome, which ends the querying state after both success and
		// failure.
		this.mapActivity.queryingLayout.setVisibility(8);
		this.mapActivity.historyMode = false;
	}

	@Override
	protected final void onProgressUpdate(Object... objs) {
		// 更新ui
		int status = ((Integer[]) objs)[0].intValue();
		System.out.println("history values=" + status);
		if (status == 0) {
			this.mapActivity.queryingLayout.setVisibility(0);
		} else if (status == 1) {
			// Status 1 uses the first point; its time is in seconds, so appending "000" turns "12"
			// into 12000 milliseconds.
			float latitude = Float.parseFloat(TrackPoints.getInstance()
					.getPoints().get(0).latitude);
			float longitude = Float.parseFloat(TrackPoints.getInstance()
					.getPoints().get(0).longitude);
			LatLng latLng = new LatLng(latitude, longitude);
			String dateInfo = TimeFormatter.formatTimestamp(Long
					.parseLong(TrackPoints.getInstance().getPoints().get(0).time
							+ "000"));
			int speed = Integer
					.parseInt(TrackPoints.getInstance().getPoints().get(0).speed);
			int dir = Integer
					.parseInt(TrackPoints.getInstance().getPoints().get(0).direction);
			this.mapActivity.map.moveCamera(CameraUpdateFactory
					.newLatLng(latLng));
			this.mapActivity.map.animateCamera(CameraUpdateFactory
					.zoomTo(10.0F));
			mapActivity.playbackSeekBar.setProgress(this.mapActivity.playbackIndex);
			
			mapActivity.showCarMarker(latLng, speed, dir, dateInfo, 1,
					"(" + latitude+ ","+longitude + ")");
			
			ArrayList pathLatLngs = TrackPoints.getInstance().getLatLngs();
			// The previous route line is removed so only one polyline is on the map.
			if (mapActivity.trackLine != null) {
				mapActivity.trackLine.remove();
			}
			System.out.println("points=" + pathLatLngs.size());
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.addAll(pathLatLngs);
			polylineOptions.width(5.0F);
			polylineOptions.color(Color.BLUE);
			mapActivity.trackLine = mapActivity.map
					.addPolyline(polylineOptions);
			MarkerHelper.addMarkers(this.mapActivity,
					TrackPoints.getInstance().getPoints());
			this.mapActivity.toolLayout.setVisibility(0);
			
			// Playback is reset only after the markers and line exist.
			this.mapActivity.resetPlayback();
		} else if (status == 2) {
			this.mapActivity.queryingLayout.setVisibility(8);
			Toast.makeText(mapActivity, R.string.no_history_date, Toast.LENGTH_SHORT).show();
		}
	}
}
