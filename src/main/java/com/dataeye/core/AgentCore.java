package com.dataeye.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * The agent's state: its context, the current session and the settings that the online config
 * changes.
 */
public class AgentCore {
	public static int uploadIntervalMs = 60000;
	public static boolean traceEnabled;
	/** The config server's address; there is no default host, so the user points it at one. */
	public static String configUrl;

	private static Context context;
	private static boolean active;
	private static long sessionStartMs;

	/**
	 * Keeps the application context, starts the session, loads the stored config params and
	 * starts the notify loop.
	 */
	public static void init(Context appContext) {
		// Keeps the application context, not the caller's, so an activity passed in is not held.
		context = appContext.getApplicationContext();
		// Starts the session before the notify loop, so elapsed time counts from here.
		setActive(true);
		OnlineConfigManager.loadConfigParams();
		NotifyScheduler.start();
	}

	public static Context getContext() {
		return context;
	}

	/** Whole seconds since the session started. */
	public static long getElapsedSeconds() {
		// Integer division truncates, so 2999 ms gives 2 s. elapsedRealtime keeps counting through
		// deep sleep.
		return (SystemClock.elapsedRealtime() - sessionStartMs) / 1000L;
	}

	/** True starts a new session when none is active; false ends the session. */
	public static void setActive(boolean isActive) {
		// A second true while active keeps the first start time. A false while inactive logs
		// nothing.
		if (isActive && !active) {
			sessionStartMs = SystemClock.elapsedRealtime();
			LogUtil.log("session start");
		} else if (!isActive && active) {
			LogUtil.log("session end after " + getElapsedSeconds() + " s");
		}
		active = isActive;
	}

	/** The session has run long enough: refresh the online config. */
	public static void onElapsedThreshold() {
		OnlineConfigManager.updateConfigParams(false, null);
	}
}
