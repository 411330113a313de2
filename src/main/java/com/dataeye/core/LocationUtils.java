/*
 * Reports whether the device has a GPS location provider and reads a coarse last-known position.
 * getLowAccuracyLocation picks the best enabled provider for a low-accuracy, no-cost criteria. If
 * that provider has no cached fix, it registers the shared listener for updates and reads the last
 * fix again, so a call can still return empty strings.
 */
package com.dataeye.core;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class LocationUtils {
	private static LocationManager locationManager;

	/**
	 * Checks only that a GPS provider exists among all providers, whether enabled or not. A
	 * missing service, an exception or a null list gives false.
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return false;
		}
		List<String> accessibleProviders = null;
		try {
			accessibleProviders = locationManager.getAllProviders();
		} catch (Exception e) {
			return false;
		}
		if (accessibleProviders == null) {
			return false;
		}
		return accessibleProviders.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 获取非GPS状态下粗略的位置信息LBS。
	 * 
	 * @param context
	 * @return index 0 ：纬度信息 index 1 ： 经度信息。
	 */
	public static String[] getLowAccuracyLocation(Context context) {

		LogUtil.log("LocationManager mLocationManager.getLowAccuracyLocationInfo");

		if (context == null) {
			return null;
		}

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager == null) {
			return null;
		}
		String latitude = "";// 纬度
		String longitude = "";// 经度
		Location location = null;
		// Both entries start empty and are returned as they are when no provider qualifies or no
		// fix is known. A null context or service gives null instead.
		String[] gpsInfo = new String[] { latitude, longitude };

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM); // 中等功耗
		criteria.setSpeedRequired(false); // 不需要获取速度

		// BEST
		final boolean enabledOnly = true;
		// With enabledOnly true only providers that are switched on are considered; null means
		// none fit the criteria.
		String bestProvider = locationManager.getBestProvider(criteria,
				enabledOnly);

		if (bestProvider == null) {
			return gpsInfo;
		}

		if (locationManager.getLastKnownLocation(bestProvider) == null) {
			// Zero minimum time and distance ask for every update. This overload delivers
			// callbacks on the calling thread's looper, so it needs a thread that has one.
			locationManager.requestLocationUpdates(bestProvider, 0L, 0F,
					locationListener);
		}

		location = locationManager.getLastKnownLocation(bestProvider);

		if (location != null) {
			// Degrees are turned into text by string concatenation with a double.
			gpsInfo[0] = location.getLatitude() + "";
			gpsInfo[1] = location.getLongitude() + "";
		}
		return gpsInfo;
	}

	/**
	 * One shared listener instance, so registering it again replaces the earlier registration
	 * rather than adding a second.
	 */
	private static LocationListener locationListener = new LocationUpdateListener();

}
