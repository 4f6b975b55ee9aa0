/*
 * Sends a last-position query whose only parameter is the argument as given, then returns 0
 * whatever the sender reports; no reply is awaited here.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;

/**
 * 查询车辆最后位置命令
 * 
 */
public final class QueryLastPositionCommand implements Command {
    @Override
    public final int execute(String arg) {
        final String[] params = new String[] { arg };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 32, AppState.queryLastPosition, params);
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "查询车辆最后位置：" + params[0] + "结果=" + sendResult);

        return 0;
    }

}
