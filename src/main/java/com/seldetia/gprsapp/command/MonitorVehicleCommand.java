/*
 * Sends one monitor request that pairs the logged-in account with the argument and returns 0
 * whatever the sender reports. Unlike the all-vehicles pass, it never uses the sub-account and
 * waits for no reply.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;

/**
 * 监控车辆命令
 * 
 */
public final class MonitorVehicleCommand implements Command {

    @Override
    public final int execute(String arg) {
        final String[] params = new String[] { MyApplication.getInstance().getAppData().account, arg };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 34, AppState.monitorVehicle, params);
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "发送监控车辆" + params[0] + "," + params[1] + "结果=" + sendResult);

        return 0;
    }
}
