/*
 * Reads and writes strings in a private preferences file of the agent's context. AgentCore.init
 * must have run first, since each call asks AgentCore for that context.
 */
package com.dataeye.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's own preferences file.
 */
public class PrefsUtil {
	private static final String PREFS_NAME = "dc_agent_prefs";

	private static SharedPreferences getPrefs() {
		return AgentCore.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}
}
