package com.dataeye.core;

import java.util.Map;

/**
 * Applies the online-config params to the agent's settings. An absent key leaves its setting as
 * it is.
 */
public class ConfigSettings {
	public static void reload() {
		Map<String, String> params = OnlineConfigManager.configParams;
		if (params == null) {
			return;
		}
		String interval = params.get("DC_UPLOAD_INTERVAL");
		if (interval != null) {
			// Spaces are trimmed first. A non-numeric value throws NumberFormatException out of
			// reload.
			AgentCore.uploadIntervalMs = Integer.parseInt(interval.trim());
		}
		String trace = params.get("DC_TRACE");
		if (trace != null) {
			// Any value other than "true", in any case, turns tracing off.
			AgentCore.traceEnabled = Boolean.parseBoolean(trace.trim());
		}
	}
}
