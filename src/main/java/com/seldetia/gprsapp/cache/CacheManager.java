package com.seldetia.gprsapp.cache;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.model.CarDetail;
import com.seldetia.gprsapp.model.VehicleRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of vehicle, device, position, alert, route and track maps plus the current
 * CarListActivity.
 */
public final class CacheManager {
	private static CacheManager instance = null;
	private Map<String, List<VehicleRecord>> vehicles;
	private Map<String, CarDetail> devices;
	private Map<String, ArrayList<String>> positions;
	private Map<String, Long> alerts;
	private Map<String, AliasInfo> routes;
	private Map<String, Boolean> tracks;
	
	private CarListActivity activity;
	
	/**
	 * Lazy creation without locking; two threads calling at once on first use can each create an
	 * instance.
	 */
	public static CacheManager getInstance() {
		if(instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	public CacheManager() {
		vehicles = new ConcurrentHashMap();
		routes = new ConcurrentHashMap();
		positions = new ConcurrentHashMap();
		devices = new ConcurrentHashMap();
		alerts = new ConcurrentHashMap();
		tracks = new ConcurrentHashMap();
	}

	public final void setActivity(CarListActivity activity) {
		this.activity = activity;
	}
	

	/**
	 * Returns the live map, so callers' changes show up for every other user of the cache.
	 */
	public final Map<String, List<VehicleRecord>> getVehicles(){
		return vehicles;
	}
	
	
	public final Map<String, CarDetail> getDevices() {
		return devices;
	}

	public final Map<String, ArrayList<String>> getPositions() {
		return positions;
	}

	public final Map<String, Long> getAlerts() {
		return alerts;
	}

	public final Map<String, AliasInfo> getRoutes() {
		return routes;
	}
	
	public final Map<String, Boolean> getTracks(){
		return tracks;
	}

	public final CarListActivity getActivity() {
		return activity;
	}
	
	/**
	 * Empties the six maps but keeps the activity reference.
	 */
	public final void clearAll() {
		vehicles.clear();
		positions.clear();
		devices.clear();
		alerts.clear();
		routes.clear();
		tracks.clear();
	}
}
