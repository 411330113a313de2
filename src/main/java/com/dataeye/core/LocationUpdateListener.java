package com.dataeye.core;

import android.location.Location;
import android.location.LocationListener;

/**
 * Logs each location update that the coarse-location request brings.
 */
class LocationUpdateListener implements LocationListener {
	public void onLocationChanged(Location location) {
		// One log line per update, as latitude,longitude with no rounding.
		LogUtil.log("location update: " + location.getLatitude() + "," + location.getLongitude());
	}
}
