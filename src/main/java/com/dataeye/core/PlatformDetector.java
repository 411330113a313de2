package com.dataeye.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformDetector {
	public static String platform = "ADR";

	public static Class loadClassOrNull(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
		}
		return clazz;
	}

	/**
	 * The first loadable engine class wins. HashMap order is unspecified, so with several present
	 * the result isn't fixed. With none, platform becomes "COC".
	 */
	public void detectPlatform() {
		Map map = new HashMap();
		map.put("org.cocos2d.lib.Cocos2dxActivity", "ADR");
		map.put("com.unity3d.player.UnityPlayer", "U3D");

		String tempP = "COC";
		map.put("com.adobe.fre.FREObject", tempP);

		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Class clazz = loadClassOrNull((String) entry.getKey());
			if (clazz != null) {
				tempP = (String) entry.getValue();
				break;
			}
		}
		platform = tempP;
	}
}
