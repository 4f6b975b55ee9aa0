package com.seldetia.gprsapp.cache;

import com.seldetia.gprsapp.CarListActivity.CarListActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of vehicle, device, position, alert, route and track maps plus the current
 * CarListActivity.
 */
public final class CacheManager {
	private static CacheManager instance = null;
	private Map vehicles;
	private Map devices;
	private Map positions;
	private Map alerts;
	private Map routes;
	private Map tracks;
	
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
	public final Map getVehicles(){
		return vehicles;
	}
	
	
	public final Map getDevices() {
		return devices;
	}

	public final Map getPositions() {
		return positions;
	}

	public final Map getAlerts() {
		return alerts;
	}

	public final Map getRoutes() {
		return routes;
	}
	
	public final Map getTracks(){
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
