/*
 * Runs one monitor-all-vehicles command, with an empty argument, on the thread that runs it;
 * CarListActivity starts it on its own thread in onCreate.
 */
package com.seldetia.gprsapp.CarListActivity;

import com.seldetia.gprsapp.command.Command;
import com.seldetia.gprsapp.command.MonitorAllVehiclesCommand;

final class MonitorAllRunnable implements java.lang.Runnable {
	
	final CarListActivity activity;

	MonitorAllRunnable(CarListActivity paramCarListActivity) {
		super();
		this.activity = paramCarListActivity;
	}

	public final void run() {
		Command loader = new MonitorAllVehiclesCommand();
		loader.execute("");
	}
}
