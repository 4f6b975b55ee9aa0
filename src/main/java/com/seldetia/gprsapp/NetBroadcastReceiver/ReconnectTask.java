/*
 * Reconnects and replays the login sequence after a network change. It closes and reopens the
 * connection, then runs the login, main account, sub user, device id and all-car queries, then the
 * car list sync and the vehicle monitoring command. Each command and its result are stored on the
 * receiver.
 */
package com.seldetia.gprsapp.NetBroadcastReceiver;

import com.seldetia.gprsapp.command.CarListSync;
import com.seldetia.gprsapp.command.LoginCommand;
import com.seldetia.gprsapp.command.MonitorAllVehiclesCommand;
import com.seldetia.gprsapp.command.QueryMainAccountCommand;
import com.seldetia.gprsapp.command.DeviceIdQueryCommand;
import com.seldetia.gprsapp.command.SubUserQueryCommand;
import com.seldetia.gprsapp.command.AllCarQueryCommand;
import com.seldetia.gprsapp.net.ConnectionManager;

final class ReconnectTask implements Runnable {

	final NetBroadcastReceiver receiver;
	
	ReconnectTask(NetBroadcastReceiver instance) {
		receiver = instance;
	}
	
	@Override
	public final void run() {
		// Closes whatever connection exists before opening one again.
		ConnectionManager.getInstance().disconnect();
		ConnectionManager.getInstance().connect();
		// 每一步返回 4 时才继续执行下一条命令
		receiver.command = new LoginCommand();
		receiver.commandResult = receiver.command.execute("");
		// Any other result ends the chain here, and the later commands do not run.
		if (receiver.commandResult == 4) {
			receiver.command = new QueryMainAccountCommand();
			receiver.commandResult = receiver.command.execute("");
			if (receiver.commandResult == 4) {
				receiver.command = new SubUserQueryCommand();
				receiver.commandResult = receiver.command.execute("");
				if (receiver.commandResult == 4) {
					receiver.command = new DeviceIdQueryCommand();
					receiver.commandResult = receiver.command.execute("");
					if (receiver.commandResult == 4) {
						receiver.command = new AllCarQueryCommand();
						receiver.commandResult = receiver.command.execute("");
						if (receiver.commandResult == 4) {
							receiver.command = new CarListSync();
							receiver.commandResult = receiver.command.execute("");
							// Monitoring runs right after the sync, whatever result the sync
							// returned.
							receiver.command = new MonitorAllVehiclesCommand();
							receiver.commandResult = receiver.command.execute("");
						}
					}
				}
			}
		}
	}

}
