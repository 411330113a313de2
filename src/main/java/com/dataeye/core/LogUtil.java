package com.dataeye.core;

import android.util.Log;

/**
 * The agent's log, under one tag.
 */
public class LogUtil {
	public static final String TAG = "DCAgent";

	public static void log(String message) {
		// Debug level under DCAgent. Tests find agent messages by this tag.
		Log.d(TAG, message);
	}

	public static void log(String message, Throwable t) {
		Log.d(TAG, message, t);
	}
}
