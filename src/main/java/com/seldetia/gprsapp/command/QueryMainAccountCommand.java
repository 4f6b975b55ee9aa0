/*
 * Queries main-account information for the sub-account when useSubAccount is set, otherwise for
 * the account. When the sender returns 2, it polls the callback registry once a second, up to 10
 * times, for the reply stored under the int made from the frame's data bytes. It returns 0 from
 * the sender or for any other sender result, 1 after prompting a re-login, 3 on timeout, 4 on a
 * positive reply and 5 on a negative one.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 查询主账号命令
 * 
 */
public final class QueryMainAccountCommand implements Command {
    /**
     * Holds the frame's data bytes between sending and polling; each call replaces it.
     */
    private byte[] sessionKey = null;

    @Override
    public final int execute(String arg) {
        final String[] params = new String[] { MyApplication.getInstance().getAppData().useSubAccount ? MyApplication.getInstance().getAppData().subAccount : MyApplication.getInstance().getAppData().account };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 32, AppState.queryMainAccount, params);
        sessionKey = cmd.frame.dataBytes;
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "发送查询主帐号信息结果=" + sendResult);

        if (0 == sendResult) {
            return 0;
        } else {
            if (1 == sendResult) {
                CacheManager.getInstance().getActivity().promptRelogin();
                return 1;
            } else if (2 == sendResult) {
                int i;
                for (i = 0; i < 10; i++) {
                    // An interrupt is only printed and the loop goes on, so the attempt count
                    // still bounds the wait.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Boolean result = (Boolean) CallbackRegistry.getInstance().take(ByteConverter.bytesToInt(sessionKey));
                    if (result == null) {
                        if (i == 9) {
                            return 3;
                        } else {
                            continue;
                        }
                    } else if (result) {
                        Logger.log(getClass().toString(), "查询主账户信息成功");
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
