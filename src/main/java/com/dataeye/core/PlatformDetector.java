/*
 * Identifies the host engine by testing which marker class can be loaded, and stores a short code
 * for it in the static platform field.
 */
package com.dataeye.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformDetector {
	public static String platform = "ADR";

	/**
	 * Any Exception from Class.forName, such as a class not found, yields null; Errors are not
	 * caught.
	 */
	public static Class<?> loadClassOrNull(String className) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
		}
		return clazz;
	}

	public void detectPlatform() {
		Map<String, String> map = new HashMap<>();
		map.put("org.cocos2d.lib.Cocos2dxActivity", "ADR");
		map.put("com.unity3d.player.UnityPlayer", "U3D");

		String detected = "COC";
		map.put("com.adobe.fre.FREObject", detected);

		// HashMap iteration order is unspecified, so when several marker classes are present the
		// winning code is not fixed. If none load, "COC" stays.
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			Class<?> clazz = loadClassOrNull(entry.getKey());
			if (clazz != null) {
				detected = entry.getValue();
				break;
			}
		}
		platform = detected;
	}
}
