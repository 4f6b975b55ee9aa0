/*
 * Sends one monitor request for every vehicle record held in the cache. It first flattens each
 * cached list into a single list, then sends the requests in that order with a 100 ms pause after
 * each. When the sender returns 1 it asks for a re-login but carries on. The pass stops early once
 * AppState.loggedIn is false, and the method returns 0 in every case.
 */
package com.seldetia.gprsapp.command;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.model.VehicleRecord;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.protocol.PacketBuilder;
import com.seldetia.gprsapp.sender.MessageSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 监控所有车辆命令
 * 
 */
public final class MonitorAllVehiclesCommand implements Command {

    @Override
    public final int execute(String arg) {
        List<VehicleRecord> vehicleList = new ArrayList<VehicleRecord>();
        // Each cached value is cast to a list of VehicleRecord, and records follow the key
        // iteration order of the cache's map.
        for (String key : CacheManager.getInstance().getVehicles().keySet()) {
            List v = (List) CacheManager.getInstance().getVehicles().get(key);
            for (int i = 0; i < v.size(); i++) {
                vehicleList.add((VehicleRecord) v.get(i));
            }
        }

        for (int i = 0; i < vehicleList.size(); i++) {
            // Each request carries the sub-account when that flag is set, otherwise the account,
            // plus the record's device id.
            final String[] params = new String[] { MyApplication.getInstance().getAppData().useSubAccount ? MyApplication.getInstance().getAppData().subAccount : MyApplication.getInstance().getAppData().account, vehicleList.get(i).getTeId() };
            final CommandFrame cmd = PacketBuilder.getInstance().buildPacket((byte) 34, AppState.monitorVehicle, params);
            int sendResult = MessageSender.send(cmd);
            if (1 == sendResult) {
                CacheManager.getInstance().getActivity().promptRelogin();
            }
            Logger.log(getClass().toString(), "发送监控车辆" + params[1] + "结果=" + sendResult);
            // Checked after each send so clearing loggedIn stops the pass early.
            if (!AppState.loggedIn) {
                Logger.log(getClass().toString(), "退出监控所有车辆");
                break;
            }
            try {
                // The pause also follows the last send, so three records take at least about 300
                // ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }
}
