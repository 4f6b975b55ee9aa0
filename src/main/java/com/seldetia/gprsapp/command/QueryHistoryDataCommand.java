/*
 * Sends a history data query built from three comma-separated fields of the argument. When the
 * sender returns 2, it polls the callback registry once a second for up to 60 seconds for the
 * reply keyed by the frame's data bytes. It returns 0 straight from the sender, or 1 after
 * prompting a re-login, then 3 on timeout, 4 on a positive reply and 5 on a negative one.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

public final class QueryHistoryDataCommand implements Command {
    private byte[] sessionKey = null;

    @Override
    public final int execute(String arg) {
        // The argument must hold at least three comma-separated fields or the indexing throws;
        // extra fields are dropped, so "a,b,c,d" sends a, b and c.
        final String[] params = new String[] { arg.split(",")[0], arg.split(",")[1], arg.split(",")[2] };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 32, AppState.queryHistoryData, params);
        sessionKey = cmd.frame.dataBytes;
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "发送查询历史记录shuju结果=" + sendResult);

        if (0 == sendResult) {
            return 0;
        } else {
            if (1 == sendResult) {
                CacheManager.getInstance().getActivity().promptRelogin();
                return 1;
            } else if (2 == sendResult) {
                int i;
                // Sixty checks at one-second spacing make this the longest wait among these
                // commands.
                for (i = 0; i < 60; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Boolean result = (Boolean) CallbackRegistry.getInstance().take(ByteConverter.bytesToInt(sessionKey));
                    if (result == null) {
                        if (i == 59) {
                            return 3;
                        } else {
                            continue;
                        }
                    } else if (result) {
                        Logger.log(getClass().toString(), "查询历史记录shuju成功");
                        return 4;
                    } else {
                        return 5;
                    }
                }
            }
            return 0;
        }
    }
}
