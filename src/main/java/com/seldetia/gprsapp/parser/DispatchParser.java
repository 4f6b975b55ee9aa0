/*
 * Routes each decoded CommandFrame to a response handler chosen by three of its command bytes.
 * Byte 1 selects a group, and bytes 2 and 3 select the request within it, compared against the
 * code constants in AppState. The chosen handler receives the whole frame and does the actual
 * work, while a code pair with no matching branch is ignored. A new handler object is built for
 * every message.
 */
package com.seldetia.gprsapp.parser;

import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.e.response.AccountInfoResponseHandler;
import com.seldetia.gprsapp.e.response.AliasInfoHandler;
import com.seldetia.gprsapp.e.response.AliasLoginHandler;
import com.seldetia.gprsapp.e.response.CarAutoUpdateHandler;
import com.seldetia.gprsapp.e.response.CarLastStatusHandler;
import com.seldetia.gprsapp.e.response.CarListHandler;
import com.seldetia.gprsapp.e.response.CarUpdateInfoHandler;
import com.seldetia.gprsapp.e.response.CommandAckHandler;
import com.seldetia.gprsapp.e.response.DeviceIdResponseHandler;
import com.seldetia.gprsapp.e.response.HeartbeatResponseHandler;
import com.seldetia.gprsapp.e.response.HistoryCountResponseHandler;
import com.seldetia.gprsapp.e.response.HistoryRecordResponseHandler;
import com.seldetia.gprsapp.e.response.LoginResponseHandler;
import com.seldetia.gprsapp.e.response.LogoutNotifyHandler;
import com.seldetia.gprsapp.e.response.ModifyAccountResponseHandler;
import com.seldetia.gprsapp.e.response.MonitorVehicleResponseHandler;
import com.seldetia.gprsapp.e.response.ResponseHandler;
import com.seldetia.gprsapp.e.response.SubAccountHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息解析接口实现类
 */

public final class DispatchParser implements MessageParser{
	/**
	 * Set again by every parse call and used only within that call.
	 */
	ResponseHandler handler;
    @Override
    public final Map parse(Object obj) {
    	Map result = new HashMap();
    	CommandFrame frame = (CommandFrame) obj;
    	// Index 1 of the four command bytes is the group code and indexes 2 and 3 form the request
    	// code. The list must hold at least four bytes, which FrameDecoder always stores.
    	byte doCode = (byte)frame.frame.extraBytes.get(1);
    	byte[] reqCode = new byte[] {(byte)frame.frame.extraBytes.get(2),(byte)frame.frame.extraBytes.get(3)};
    	// Reset so that a frame with an unknown code runs no handler, instead of reusing the one
    	// chosen for the previous frame.
    	handler = null;
    	
    	// Group 0x20 covers the query replies: device id, car list, sub-accounts, last status,
    	// account info, history count and records, alias info and alias login.
    	if(doCode==(byte)0x20) {
    		if(Arrays.equals(reqCode,AppState.CODE_DEVICE_ID)) {
    			
    			handler = new DeviceIdResponseHandler();
    			
    		}else if(Arrays.equals(reqCode , AppState.CODE_CAR_LIST)) {
    			
    			handler = new CarListHandler();
    			
    		}else if(Arrays.equals(reqCode , AppState.CODE_SUB_ACCOUNT)) {
    			
    			handler = new SubAccountHandler();
    			
    		}else if(Arrays.equals(reqCode , AppState.CODE_CAR_LAST_STATUS)) {
    			
    			handler = new CarLastStatusHandler();
    			
    		}else if(Arrays.equals(reqCode , AppState.CODE_ACCOUNT_INFO)) {
    			
    			handler = new AccountInfoResponseHandler();
    			
    		}else if(Arrays.equals(reqCode, AppState.CODE_HISTORY_COUNT)) {
        		
        		handler = new HistoryCountResponseHandler();
        		
        	}else if(Arrays.equals(reqCode, AppState.CODE_HISTORY_RECORD)) {
        		
        		handler = new HistoryRecordResponseHandler();
        		
        	}else if(Arrays.equals(reqCode, AppState.CODE_ALIAS_INFO)) {
        		
        		handler = new AliasInfoHandler();
        		
        	}else if(Arrays.equals(reqCode, AppState.CODE_ALIAS_LOGIN)) {
        		
        		handler = new AliasLoginHandler();
        		
        	}
    	}else if(doCode==(byte)0x21) {
    		// Group 0x21 maps to the login reply and the account modification reply.
    		if(Arrays.equals(reqCode,AppState.CODE_LOGIN)) {	//账号登陆
    			
    			handler = new LoginResponseHandler();
    			
    		}else if(Arrays.equals(reqCode, AppState.CODE_MODIFY_ACCOUNT)) {
    			
    			handler = new ModifyAccountResponseHandler();
    			
    		}
    	}else if(doCode==(byte)0x22) {
    		// Group 0x22 has the single real-time monitoring reply.
    		if(Arrays.equals(reqCode,AppState.CODE_MONITOR_VEHICLE)) {	//实时车辆监控
    			
    			handler = new MonitorVehicleResponseHandler();
    			
    		}
    	}else if(doCode==(byte)0x10) {
    		// Group 0x10 carries the automatic car update, the requested car update and the
    		// heartbeat reply.
    		if(Arrays.equals(reqCode, AppState.CODE_CAR_AUTO_UPDATE)) {
    			
    			handler = new CarAutoUpdateHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_CAR_UPDATE_INFO)){
    			
    			handler = new CarUpdateInfoHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_HEARTBEAT)) {
    			
    			handler = new HeartbeatResponseHandler();
    			
    		}
    	}else if(doCode==(byte)0x31) {
    		// Group 0x31 handles only the logout notification.
    		if(Arrays.equals(reqCode, AppState.CODE_LOGOUT_NOTIFY)) {
    			
    			handler = new LogoutNotifyHandler();
    			
    		}
    	}else if(doCode==(byte)0x11) {
    		// All five acknowledgement codes in group 0x11 go to a new CommandAckHandler that
    		// receives the same frame.
    		if(Arrays.equals(reqCode, AppState.CODE_FIRST_COMMAND_ACK)) {
    			
    			handler = new CommandAckHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_SECOND_COMMAND_ACK)) {
    			
    			handler = new CommandAckHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_THIRD_COMMAND_ACK)) {
    			
    			handler = new CommandAckHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_FOURTH_COMMAND_ACK)) {
    			
    			handler = new CommandAckHandler();
    		}else if(Arrays.equals(reqCode, AppState.CODE_FIFTH_COMMAND_ACK)) {
    			
    			handler = new CommandAckHandler();
    		}
    	}
    	// Unmatched codes leave handler null, and the frame is then dropped without any error.
    	if(handler!=null) {
    		handler.handle(frame);
    	}
        return result;
    }

}
