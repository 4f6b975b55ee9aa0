/*
 * Reverse-geocodes one map point on whatever thread runs it and hands the address to
 * MyMapActivity's messageHandler as a what 10009 message, whose case in MapMessageHandler writes
 * it into the popup.
 */
package com.seldetia.gprsapp.MapActivity;

import android.os.Message;

import com.google.android.maps.GeoPoint;
import com.seldetia.gprsapp.CarListActivity.Service.GeocodeUtil;

//lookup address in MyMapActivity
final class AddressLookupRunnable implements Runnable {
	final MyMapActivity activity;
	private final GeoPoint point;
	AddressLookupRunnable(MyMapActivity activity,GeoPoint point){this.activity = activity;this.point = point;}
	@Override
	public final void run() {
		String myAddress;
        if (point != null) {
                activity.getApplicationContext();
                myAddress = GeocodeUtil.reverseGeocode(point);
                // An empty address sends nothing, leaving the popup text as it was.
                if (myAddress.length() > 0) {
                	Message message = new Message();
					message.what = 10009;
					message.obj = myAddress;
					activity.messageHandler.sendMessage(message);
                }
        }

	}
}
