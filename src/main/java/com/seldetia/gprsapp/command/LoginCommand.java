/*
 * Sends a login request with the cached account and password, then, when the sender returns 2,
 * polls the callback registry once a second for up to 20 seconds for the reply keyed by the
 * frame's data bytes. The codes are as follows: 0 and 1 pass through from the sender, with no
 * re-login prompt on 1; 3 means no reply came in time, 4 a positive reply and 6 a negative one.
 * The argument is unused.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 登录命令
 * 
 */
public final class LoginCommand implements Command {
    /**
     * Holds the data bytes of the last built frame; each call overwrites it and then polls under
     * its int form.
     */
    private byte[] sessionKey = null;

    @Override
    public final int execute(String arg) {
        final String[] params = new String[] { MyApplication.getInstance().getAppData().account, MyApplication.getInstance().getAppData().password };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 33, AppState.login, params);
        sessionKey = cmd.frame.dataBytes;
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "发送登录请求结果=" + sendResult);

        if (0 == sendResult) {
            return 0;
        } else {
            if (1 == sendResult) {
                return 1;
            } else if (2 == sendResult) {
                int i;
                // The sleep comes before each check, so a reply stored at 5.5 s is seen on the
                // pass where i = 5.
                for (i = 0; i < 20; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Boolean result = (Boolean) CallbackRegistry.getInstance().take(ByteConverter.bytesToInt(sessionKey));
                    if (result == null) {
                        if (i == 19) {
                            return 3;
                        } else {
                            continue;
                        }
                    } else if (result) {
                        Logger.log(getClass().toString(), "登录完毕");
                        return 4;
                    } else {
                        return 6;
                    }
                }
            }
            return 0;
        }
    }
}
