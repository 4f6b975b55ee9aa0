/*
 * Runs one car list sync command, with an empty argument, on the thread that runs it;
 * CarListActivity starts it on its own thread.
 */
package com.seldetia.gprsapp.CarListActivity;

import com.seldetia.gprsapp.command.CarListSync;
import com.seldetia.gprsapp.command.Command;

final class CarListSyncRunnable implements java.lang.Runnable {
	
	
	final CarListActivity activity;
	
	CarListSyncRunnable(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final void run() {
		Command loader = new CarListSync();
		loader.execute("");
	}
}
