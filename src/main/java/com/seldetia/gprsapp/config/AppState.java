package com.seldetia.gprsapp.config;

/**
 * Process-wide protocol codes, separators and session flags.
 * Each request code is the very reply code the server echoes back; each separator is one
 * big-endian UTF-16 character.
 */
public final class AppState {

	/** 0x21 account group */
	public static final byte[] CODE_LOGIN = {0x00, 0x01};
	public static final byte[] CODE_MODIFY_ACCOUNT = {0x00, 0x02};

	/** 0x20 query group */
	public static final byte[] CODE_ACCOUNT_INFO = {0x00, 0x01};
	/**
	 * Codes are unique only within a group. CODE_LOGIN, CODE_ACCOUNT_INFO and CODE_MONITOR_VEHICLE
	 * are all 0x0001, so a reply needs its group to be identified.
	 */
	public static final byte[] CODE_SUB_ACCOUNT = {0x00, 0x02};
	public static final byte[] CODE_DEVICE_ID = {0x00, 0x03};
	public static final byte[] CODE_CAR_LIST = {0x00, 0x04};
	public static final byte[] CODE_CAR_LAST_STATUS = {0x00, 0x05};
	public static final byte[] CODE_HISTORY_COUNT = {0x00, 0x06};
	public static final byte[] CODE_HISTORY_RECORD = {0x00, 0x07};
	public static final byte[] CODE_ALIAS_INFO = {0x00, 0x08};
	public static final byte[] CODE_ALIAS_LOGIN = {0x00, 0x09};

	/** 0x22 monitor group */
	public static final byte[] CODE_MONITOR_VEHICLE = {0x00, 0x01};

	/** 0x11 remote command group */
	public static final byte[] CODE_FIRST_COMMAND_ACK = {0x00, 0x01};
	public static final byte[] CODE_SECOND_COMMAND_ACK = {0x00, 0x02};
	public static final byte[] CODE_THIRD_COMMAND_ACK = {0x00, 0x03};
	public static final byte[] CODE_FOURTH_COMMAND_ACK = {0x00, 0x04};
	public static final byte[] CODE_FIFTH_COMMAND_ACK = {0x00, 0x05};

	/** 0x10 and 0x31 server pushes */
	public static final byte[] CODE_CAR_AUTO_UPDATE = {0x00, 0x01};
	public static final byte[] CODE_CAR_UPDATE_INFO = {0x00, 0x02};
	public static final byte[] CODE_HEARTBEAT = {0x00, 0x03};
	public static final byte[] CODE_LOGOUT_NOTIFY = {0x00, 0x01};

	/** request codes */
	public static final byte[] login = CODE_LOGIN;
	/**
	 * Each alias is the same array object as its CODE_ constant, not a copy. An element written
	 * through either name changes both.
	 */
	public static final byte[] modifyUserInfo = CODE_MODIFY_ACCOUNT;
	public static final byte[] queryMainAccount = CODE_ACCOUNT_INFO;
	public static final byte[] SUB_USER_QUERY_CODE = CODE_SUB_ACCOUNT;
	public static final byte[] DEVICE_ID_QUERY_CODE = CODE_DEVICE_ID;
	public static final byte[] ALL_CAR_QUERY_CODE = CODE_CAR_LIST;
	public static final byte[] LAST_POSITION_CODE = CODE_CAR_LAST_STATUS;
	/**
	 * queryLastPosition and LAST_POSITION_CODE are two names for one array.
	 */
	public static final byte[] queryLastPosition = CODE_CAR_LAST_STATUS;
	public static final byte[] queryHistoryTotal = CODE_HISTORY_COUNT;
	public static final byte[] queryHistoryData = CODE_HISTORY_RECORD;
	public static final byte[] ALIAS_LOGIN_CODE = CODE_ALIAS_INFO;
	public static final byte[] ALIAS_REQUEST_CODE = CODE_ALIAS_LOGIN;
	public static final byte[] monitorVehicle = CODE_MONITOR_VEHICLE;
	public static final byte[] ARM_CODE = CODE_FIRST_COMMAND_ACK;
	public static final byte[] DISARM_CODE = CODE_SECOND_COMMAND_ACK;
	public static final byte[] CUT_OIL_CODE = CODE_THIRD_COMMAND_ACK;
	public static final byte[] RESTORE_OIL_CODE = CODE_FOURTH_COMMAND_ACK;
	public static final byte[] rollCall = CODE_FIFTH_COMMAND_ACK;

	/** separators */
	public static final byte[] COLUMN_SEPARATOR = {0x00, 0x1F};
	/**
	 * Written as UTF-16BE, a row break between "x" and "y" is the bytes 00 78 00 1E 00 79.
	 */
	public static final byte[] ROW_SEPARATOR = {0x00, 0x1E};
	public static final byte[] TABLE_SEPARATOR = {0x00, 0x1D};
	/**
	 * Two zero bytes, which is the UTF-16BE form of U+0000.
	 */
	public static final byte[] END_MARKER = {0x00, 0x00};
	/**
	 * SEPARATOR and ALT_SEPARATOR alias the column and row arrays, so the two naming schemes
	 * always agree.
	 */
	public static final byte[] SEPARATOR = COLUMN_SEPARATOR;
	public static final byte[] ALT_SEPARATOR = ROW_SEPARATOR;
	/** the request code whose values are joined by ALT_SEPARATOR */
	public static final byte[] SEPARATOR_SELECTOR = ALIAS_REQUEST_CODE;

	/** logged in and active; the background threads run while it holds */
	public static boolean loggedIn = false;

	/** the page of history points shown */
	public static int startIndex = 0;
	public static int endIndex = 0;

	public static int historyCount = 0;
	public static int historyPosition = 0;
}
