package com.dataeye;

/**
 * Told when an online-config update request has finished, whatever its outcome.
 */
public interface ConfigParamsUpdateListener {
	/**
	 * Called from a finally block, so it runs after a 200, a 304, an error code or an exception.
	 */
	void callback();
}
