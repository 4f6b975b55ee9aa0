/*
 * Keeps one shared set of in-memory tables for vehicle lists, vehicle details, per-group device id
 * lists, last-heard times, alias accounts and alarm flags, plus a reference to the current
 * CarListActivity. Callers reach it through getInstance and read or change the maps that the
 * getters return. Each getter hands out the live map rather than a copy, so every caller sees the
 * same state. clearAll empties all six maps at once.
 */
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
 * Process-wide holder of vehicle, device, group device, last-heard, account and alarm-flag maps
 * plus the current CarListActivity.
 */
public final class CacheManager {
	private static CacheManager instance = null;
	private Map<String, List<VehicleRecord>> vehicles;
	private Map<String, CarDetail> devices;
	private Map<String, ArrayList<String>> groupDevices;
	private Map<String, Long> lastHeard;
	private Map<String, AliasInfo> accounts;
	private Map<String, Boolean> alarmFlags;
	
	private CarListActivity activity;
	
	public static CacheManager getInstance() {
		if(instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	public CacheManager() {
		// ConcurrentHashMap lets several threads read and update these maps without outside
		// locking, but it rejects null keys and null values.
		vehicles = new ConcurrentHashMap();
		accounts = new ConcurrentHashMap();
		groupDevices = new ConcurrentHashMap();
		devices = new ConcurrentHashMap();
		lastHeard = new ConcurrentHashMap();
		alarmFlags = new ConcurrentHashMap();
	}

	public final void setActivity(CarListActivity activity) {
		this.activity = activity;
	}
	

	public final Map<String, List<VehicleRecord>> getVehicles(){
		return vehicles;
	}
	
	
	public final Map<String, CarDetail> getDevices() {
		return devices;
	}

	public final Map<String, ArrayList<String>> getGroupDevices() {
		return groupDevices;
	}

	public final Map<String, Long> getLastHeard() {
		return lastHeard;
	}

	public final Map<String, AliasInfo> getAccounts() {
		return accounts;
	}
	
	public final Map<String, Boolean> getAlarmFlags(){
		return alarmFlags;
	}

	public final CarListActivity getActivity() {
		return activity;
	}
	
	/**
	 * The stored activity reference is left in place; only the six maps are emptied.
	 */
	public final void clearAll() {
		vehicles.clear();
		groupDevices.clear();
		devices.clear();
		lastHeard.clear();
		accounts.clear();
		alarmFlags.clear();
	}
}
