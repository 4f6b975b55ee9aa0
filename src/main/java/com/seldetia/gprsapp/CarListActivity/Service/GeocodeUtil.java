/*
 * Turns a coordinate into a single address line by sending a blocking HTTP GET to a JSON geocoding
 * endpoint and reading formatted_address from the first result. The two overloads differ only in
 * how they get degrees from their point type. Any failure, from building the URL through parsing
 * the JSON, ends in an empty string, so callers treat empty as no address. GetAddressService calls
 * it from its worker thread because the call waits on the network.
 */
package com.seldetia.gprsapp.CarListActivity.Service;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.seldetia.gprsapp.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeUtil {

	public static String reverseGeocode(LatLng pPoint) {
		String tAddr = "";
		HttpClient tClient = new DefaultHttpClient();
		HttpGet tGet = new HttpGet();
		URL tUri;
		StringBuffer tBuf = new StringBuffer();
		try {
			// The endpoint can be replaced through the gprsapp.geocode system property. The query
			// adds the coordinates and the default locale's string form as the language, e.g. 22.5
			// and 113.9 give ?latlng=22.5,113.9&sensor=false&language= followed by that locale.
			tUri = new URL(System.getProperty("gprsapp.geocode", "http://maps.google.com/maps/api/geocode/json") + "?latlng=" + pPoint.latitude + "," + pPoint.longitude + "&sensor=false&language=" + Locale.getDefault());
			tGet.setURI(new URI(tUri.toString()));
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		try {
			HttpResponse tResponse = tClient.execute(tGet);
			HttpEntity tEntity = tResponse.getEntity();
			BufferedReader tReader = new BufferedReader(new InputStreamReader(tEntity.getContent()));

			String tLine = null;
			while ((tLine = tReader.readLine()) != null) {
				tBuf.append(tLine);
			}

			String tResult = tBuf.toString();
			if (tResult != null && tResult.length() > 0) {				
				JSONObject tJson = new JSONObject(tResult);
				JSONArray tArray = new JSONArray(tJson.get("results").toString());			
				// An empty results array makes getJSONObject(0) throw, and the catch below turns
				// that into an empty return.
				tAddr = tArray.getJSONObject(0).getString("formatted_address");		
				Logger.log(GeocodeUtil.class.getName(), "address=" + tAddr);
			}
		} catch (Exception e) {
			e.getMessage();
		}finally{
			// Aborting in finally releases the connection whether or not the read succeeded.
			tGet.abort();
		}
				
		return tAddr;
	}
	public static String reverseGeocode(GeoPoint pPoint) {
		String tAddr = "";
		HttpClient tClient = new DefaultHttpClient();
		HttpGet tGet = new HttpGet();
		URL tUri;
		StringBuffer tBuf = new StringBuffer();
		try {
			// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees, e.g. 22500000
			// becomes 22.5.
			tUri = new URL(System.getProperty("gprsapp.geocode", "http://maps.google.com/maps/api/geocode/json") + "?latlng=" + pPoint.getLatitudeE6()/1E6 + "," + pPoint.getLongitudeE6()/1E6 + "&sensor=false&language=" + Locale.getDefault());
			tGet.setURI(new URI(tUri.toString()));
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		try {
			HttpResponse tResponse = tClient.execute(tGet);
			HttpEntity tEntity = tResponse.getEntity();
			BufferedReader tReader = new BufferedReader(new InputStreamReader(tEntity.getContent()));

			String tLine = null;
			while ((tLine = tReader.readLine()) != null) {
				tBuf.append(tLine);
			}

			String tResult = tBuf.toString();
			if (tResult != null && tResult.length() > 0) {				
				JSONObject tJson = new JSONObject(tResult);
				JSONArray tArray = new JSONArray(tJson.get("results").toString());			
				tAddr = tArray.getJSONObject(0).getString("formatted_address");		
				Logger.log(GeocodeUtil.class.getName(), "address=" + tAddr);
			}
		} catch (Exception e) {
			e.getMessage();
		}finally{
			tGet.abort();
		}			
		return tAddr;
	}
}
