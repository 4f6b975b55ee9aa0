/*
 * Holds pending objects under integer ids, so one piece of code can put a value and another can
 * later take it out exactly once.
 */
package com.seldetia.gprsapp.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
	private static CallbackRegistry instance = null;
	private Map<Integer,Object> pending;
	
	public static CallbackRegistry getInstance() {
		if(instance == null) {
			instance = new CallbackRegistry();
		}
		return instance;
	}

	public CallbackRegistry() {
		pending = new ConcurrentHashMap<Integer,Object>();
	}
	/**
	 * Returns null when nothing is stored under id. The method is synchronized, so the lookup and
	 * the removal happen together.
	 */
	public synchronized Object take(Integer id) {
		Object args = pending.get(id);
		pending.remove(id);
		return args;
	}
	
	public synchronized void put(Integer id, Object o) {
		pending.put(id, o);
	}
}
