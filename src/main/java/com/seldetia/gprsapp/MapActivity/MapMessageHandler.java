/*
 * Handler that does UI work for the older MyMapActivity when other code posts messages to it: one
 * playback step, a playback reset, or showing a looked-up address. Each case reads or writes the
 * activity's fields directly.
 */
package com.seldetia.gprsapp.MapActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.tool.TimeFormatter;
import com.seldetia.simon.LoginActivity.R;

final class MapMessageHandler extends Handler{
    final MyMapActivity activity;
    MapMessageHandler(MyMapActivity activity) {this.activity = activity;}
    public final void handleMessage(Message msg){
        TextView textView;
        GeoPoint point;
        int lat, lng;
        String timestamp;
        int speed,heading;
        switch(msg.what){
            case 10004:
                // A tick at index 0, or at an index past the last point, is skipped. It neither
                // moves the car nor schedules the next step.
                if(activity.playbackIndex > 0 && activity.playbackIndex < activity.playbackData.points.size()) {
                    // Latitude and longitude strings become integer microdegrees for GeoPoint,
                    // e.g. "31.5" gives 31500000.
                    lat = (int) (Float.parseFloat(((CarDetail) activity.playbackData.points.get(activity.playbackIndex)).latitude) * 1000000.0);
                    lng = (int) (Float.parseFloat(((CarDetail) activity.playbackData.points.get(activity.playbackIndex)).longitude) * 1000000.0);
                    point = new GeoPoint(lat, lng);
                    activity.mapController.animateTo(point);
                    activity.playbackSeekBar.setProgress(activity.playbackIndex);
					// The point's time is in seconds; appending "000" makes milliseconds, so
					// "1234" becomes 1234000 before formatting.
					timestamp = TimeFormatter.formatTimestamp(Long.parseLong(((CarDetail) activity.playbackData.points.get(activity.playbackIndex)).time + "000"));
					speed = Integer.parseInt(((CarDetail) activity.playbackData.points.get(activity.playbackIndex)).speed);
					heading = Integer.parseInt(((CarDetail) activity.playbackData.points.get(activity.playbackIndex)).direction);
					activity.updateCarPosition(point, timestamp,speed,heading,-1,"",(CarDetail) activity.playbackData.points.get(activity.playbackIndex));
                    // Scheduling the next step last keeps playback moving one point at a time.
                    activity.startPlayback();
                }
                break;
            case 10006:
                activity.resetPlayback();
                break;
            case 10009:
                textView = (TextView)activity.mapView.findViewById(R.id.my_popup_add);
                textView.setText(msg.obj.toString());
                Logger.log(this.getClass().toString(), "UPDATE_MY_LOCATION_ADDRESS" + msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
