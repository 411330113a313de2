package com.dataeye.core;

/**
 * Told when new online-config params have been stored.
 */
public interface OnlineConfigListener {
	/**
	 * ConfigUpdateTask calls this after a 200 response, not on a 304 or a failure.
	 */
	void onConfigUpdated();
}
