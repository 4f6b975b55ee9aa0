/*
 * Sends a user-info update in which only the password changes. It loads the logged-in account's
 * cached alias record, writes the new password into it and sends all eight of its fields. When the
 * sender returns 2, it polls the callback registry once a second for up to 10 seconds for the
 * reply keyed by the frame's data bytes. It returns 5 when no cached record exists or the reply is
 * negative, 1 after prompting a re-login, 3 on timeout, 4 on success and 0 otherwise.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;
import com.seldetia.gprsapp.tool.ByteConverter;

/**
 * 修改用户信息命令
 * 
 */
public final class ModifyUserInfoCommand implements Command {
    private byte[] sessionKey = null;

    @Override
    public final int execute(String newPassword) {
        AliasInfo aliasInfo = CacheManager.getInstance().getAccounts().get(MyApplication.getInstance().getAppData().account);
        if (aliasInfo == null) {
            return 5;
        } else {
            // Changes the cached record in place before sending, so the new password stays in the
            // cache even if the request fails.
            aliasInfo.password = newPassword;
        }
        final String[] params = new String[] { aliasInfo.id, aliasInfo.password, aliasInfo.tel, aliasInfo.name, aliasInfo.address, aliasInfo.email, aliasInfo.remark, aliasInfo.company };
        final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 33, AppState.modifyUserInfo, params);
        sessionKey = cmd.frame.dataBytes;
        int sendResult = MessageSender.send(cmd);
        Logger.log(getClass().toString(), "发送修改用户信息请求结果=" + sendResult);

        if (0 == sendResult) {
            return 0;
        } else {
            if (1 == sendResult) {
                CacheManager.getInstance().getActivity().promptRelogin();
                return 1;
            } else if (2 == sendResult) {
                int i;
                // Ten one-second waits give the server about 10 s; the check on the tenth pass (i
                // = 9) returns 3 rather than letting the loop run out.
                for (i = 0; i < 10; i++) {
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
                        Logger.log(getClass().toString(), "修改用户信息成功");
                        return 4;
                    } else {
                        // A negative reply shares code 5 with the missing-record case, so a caller
                        // sees the same value for both.
                        return 5;
                    }
                }
            }
            return 0;
        }
    }
}
