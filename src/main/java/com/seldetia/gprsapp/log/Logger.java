/*
 * Passes messages to android.util.Log at info, debug or error level. String.valueOf turns a null
 * message into the text "null".
 */
package com.seldetia.gprsapp.log;

import android.util.Log;

/**
 * 日志输出，转交 android.util.Log
 */
public final class Logger {

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
