package com.dataeye.core;

/**
 * Traces the agent's own events to its log, when tracing is on.
 */
public class EventTracer {
	/**
	 * Logs even when AgentCore.traceEnabled is false; this method does not check it.
	 */
	public static void trace(String event) {
		LogUtil.log("trace: " + event);
	}
}
