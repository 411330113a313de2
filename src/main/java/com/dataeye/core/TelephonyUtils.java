/*
 * Collects device IDs from getDeviceId and subscriber IDs from getSubscriberId on single- and
 * dual-SIM phones, and also reports the SIM operator and a locale tag. getDeviceIds and
 * getSubscriberIds query each name in simServiceNames, then run four reflective dual-SIM probes,
 * passing 0 for device IDs or 1 for subscriber IDs. Every probe swallows its own failures and
 * returns null. Candidates are filtered by isValidNumber and deduplicated through a HashMap, so
 * the result holds no repeated string but has no fixed order.
 */
package com.dataeye.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
* @ClassName: TelephonyUtils 
* @Description: 获取iemi和imsi的工具类
 */
public class TelephonyUtils {
	/**
	 * Tried in this order. "SpreadDoubleSim" is not passed to getSystemService as is;
	 * TelephonyManagerFactory translates it first.
	 */
	private static String[] simServiceNames = { "phone", "phone1", "phone2",
			"SpreadDoubleSim" };

	/**
	 * 
	 * @Title: getTelephonyManager 
	 * @Description:获取系统为电信分配的TelephonyManager
	 * @return TelephonyManager  
	 */
	static TelephonyManager getTelephonyManager(Context context,
			String serviceName) {

		if (context == null) {
			return null;
		}
		// An unknown service name gives null, and a service of some other type is rejected by the
		// instanceof check, so both cases return null.
		Object obj = context.getSystemService(serviceName);

		if (obj != null && (obj instanceof TelephonyManager)) {
			return (TelephonyManager) obj;
		}

		return null;
	}

	/**
	 * True when every character equals the first, as in "000000000000000". An empty string is also
	 * true because the loop never runs, and null is false.
	 */
	private static boolean isRepeatedChars(String s) {
		if (s == null) {
			return false;
		}

		boolean isAllSame = true;

		char c = '0';
		if (s.length() > 0) {
			c = s.charAt(0);
		}
		for (int i = 0; i < s.length(); i++) {
			if (c != s.charAt(i)) {
				isAllSame = false;
				break;
			}
		}
		return isAllSame;
	}

	public static List<String> getDeviceIds(Context context) {
		Map<String, String> map = new HashMap<>();
		List<String> numberList = new ArrayList<>();
		List<String> listKeys = new ArrayList<>();
		for (String serviceName : simServiceNames) {
			TelephonyManager tm = TelephonyManagerFactory.getTelephonyManager(context, serviceName);
			if (tm == null) {
				continue;
			}

			String deviceId = tm.getDeviceId();
			// Validity is judged on the trimmed text, but the value as returned is what gets
			// stored.
			if ((deviceId == null) || (!isValidNumber(deviceId.trim()))) {
				continue;
			}

			listKeys.add(deviceId);
		}
		// The probes run even when the loop above found IDs, so the same ID can be collected
		// several times; the map below removes the repeats.
		List<String> devIds = getQualcommDoubleSimNumbers(context, 0);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getMtkDoubleSimNumbers(context, 0);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getMtkSecondDoubleSimNumbers(context, 0);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getAndroidLDoubleSimNumbers(context, 0);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		// Each candidate is validated again and used as a map key. Equal strings collapse to one
		// entry, and key-set order is not guaranteed.
		Iterator<String> iterator = listKeys.iterator();
		while (iterator.hasNext()) {
			String returnedString = iterator.next();
			if ((returnedString != null)
					&& (isValidNumber(returnedString.trim()))) {
				map.put(returnedString, "");
			}
		}
		for (String returnedString : map.keySet()) {
			numberList.add(returnedString);
		}
		return numberList;
	}

	/**
	 * Needs both the hidden MSimTelephonyManager class and a "phone_msim" service; a missing
	 * service returns null early. It then calls getDeviceId(int) for selector 0 or
	 * getSubscriberId(int) for selector 1 on slots 0 and 1. Any other selector leaves both strings
	 * empty, giving an empty list. A missing class or method, or a null ID (trim throws), ends in
	 * the catch with null.
	 */
	public static List<String> getQualcommDoubleSimNumbers(Context context,
			int getSubOrDeviceId) {
		try {
			String className = "android.telephony.MSimTelephonyManager";
			Class<?> telephonyClass;

			telephonyClass = Class.forName(className);
			Object telephonyObject = context.getSystemService("phone_msim");
			if (telephonyObject == null) {
				return null;
			}
			Integer SIM1 = Integer.valueOf(0);
			Integer SIM2 = Integer.valueOf(1);

			String imei1 = "";
			String imei2 = "";
			Method getSubscriberIdGemini;
			Method getDeviceIdGemini;
			switch (getSubOrDeviceId) {

			// 通过反射获取设备Id
			case 0:

				// 获取SIM1的Id
				getDeviceIdGemini = telephonyClass.getMethod("getDeviceId",
						new Class[] { Integer.TYPE });

				imei1 = ((String) getDeviceIdGemini.invoke(telephonyObject,
						new Object[] { SIM1 })).trim();

				// 获取SIM2的Id
				getDeviceIdGemini = telephonyClass.getMethod("getDeviceId",
						new Class[] { Integer.TYPE });

				imei2 = ((String) getDeviceIdGemini.invoke(telephonyObject,
						new Object[] { SIM2 })).trim();

				break;
			case 1:

				// 获取SIM1的Id
				getSubscriberIdGemini = telephonyClass.getMethod(
						"getSubscriberId", new Class[] { Integer.TYPE });

				imei1 = ((String) getSubscriberIdGemini.invoke(telephonyObject,
						new Object[] { SIM1 })).trim();
				// 获取SIM2的Id
				getSubscriberIdGemini = telephonyClass.getMethod(
						"getSubscriberId", new Class[] { Integer.TYPE });

				imei2 = ((String) getSubscriberIdGemini.invoke(telephonyObject,
						new Object[] { SIM2 })).trim();

				break;

			default:
				break;
			}

			List<String> numberList = new ArrayList<>();

			if (isValidNumber(imei1)) {
				numberList.add(imei1);
			}

			if (isValidNumber(imei2)) {
				numberList.add(imei2);
			}

			return numberList;

		} catch (Exception e) {
			LogUtil.log("getQualcommDoubleSimNumber : " + e.getMessage());
		}

		return null;
	}

	/**
	 * Slot IDs come from Phone.GEMINI_SIM_1 and GEMINI_SIM_2, falling back to 0 and 1 if those
	 * fields are absent. The Phone class itself must load, or the whole probe returns null.
	 */
	private static List<String> getMtkDoubleSimNumbers(Context context,
			int getSubOrDeviceId) {
		try {
			TelephonyManager telephonyManager = getDefaultTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Integer simId_1 = null;
			Integer simId_2 = null;

			Class<?> phoneClass = Class
					.forName("com.android.internal.telephony.Phone");
			try {
				Field fSIM1 = phoneClass.getField("GEMINI_SIM_1");
				fSIM1.setAccessible(true);
				simId_1 = (Integer) fSIM1.get(null);

				Field fSIM2 = phoneClass.getField("GEMINI_SIM_2");
				fSIM2.setAccessible(true);
				simId_2 = (Integer) fSIM2.get(null);
			} catch (Exception e) {
				simId_1 = Integer.valueOf(0);
				simId_2 = Integer.valueOf(1);
			}

			String sub1 = "";
			String sub2 = "";
			String methodName = "";

			// A selector other than 0 or 1 leaves methodName empty, so the lookup below throws and
			// the probe returns null.
			switch (getSubOrDeviceId) {
			// 通过反射获取设备Id
			case 0:
				methodName = "getDeviceIdGemini";
				break;
			case 1:
				methodName = "getSubscriberIdGemini";
				break;
			}

			// getDeclaredMethod sees only methods declared on TelephonyManager itself, not
			// inherited ones.
			Method methodGetDeviceIdGemini = TelephonyManager.class
					.getDeclaredMethod(methodName, new Class[] { Integer.TYPE });

			sub1 = ((String) methodGetDeviceIdGemini.invoke(telephonyManager,
					new Object[] { simId_1 })).trim();

			sub2 = ((String) methodGetDeviceIdGemini.invoke(telephonyManager,
					new Object[] { simId_2 })).trim();

			List<String> numberList = new ArrayList<>();
			if (isValidNumber(sub1)) {
				numberList.add(sub1);
			}

			if (isValidNumber(sub2)) {
				numberList.add(sub2);
			}

			return numberList;

		} catch (Exception e) {
			LogUtil.log("getMtkDoubleSimNumber : " + e.getMessage());
		}

		return null;
	}

	/**
	 * Gives an empty string when there is no telephony service; otherwise it gives the SIM
	 * operator's MCC and MNC digits.
	 */
	public static String getSimOperator(Context context) {
		TelephonyManager telephonyManager = getDefaultTelephonyManager(context);
		if (telephonyManager == null) {
			return "";
		}
		return telephonyManager.getSimOperator();
	}

	/**
	 * Looks up a hidden TelephonyManager.getDefault(int) to get one manager per slot, then calls
	 * the plain getDeviceId or getSubscriberId on each. A null manager or a null ID throws inside
	 * the try and gives null. A selector other than 0 or 1 gives an empty list.
	 */
	private static List<String> getMtkSecondDoubleSimNumbers(Context context,
			int getSubOrDeviceId) {
		try {
			TelephonyManager telephonyManager = getDefaultTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Integer simId_1 = null;
			Integer simId_2 = null;

			Class<?> phoneClass = Class
					.forName("com.android.internal.telephony.Phone");
			try {
				Field fSIM1 = phoneClass.getField("GEMINI_SIM_1");
				fSIM1.setAccessible(true);
				simId_1 = (Integer) fSIM1.get(null);

				Field fSIM2 = phoneClass.getField("GEMINI_SIM_2");
				fSIM2.setAccessible(true);
				simId_2 = (Integer) fSIM2.get(null);
			} catch (Exception e) {
				simId_1 = Integer.valueOf(0);
				simId_2 = Integer.valueOf(1);
			}
			Method methodGetDefault = TelephonyManager.class.getMethod(
					"getDefault", new Class[] { Integer.TYPE });

			TelephonyManager tm1 = (TelephonyManager) methodGetDefault.invoke(
					telephonyManager, new Object[] { simId_1 });

			TelephonyManager tm2 = (TelephonyManager) methodGetDefault.invoke(
					telephonyManager, new Object[] { simId_2 });

			String imei1 = "";
			String imei2 = "";
			switch (getSubOrDeviceId) {

			// 通过反射获取设备Id
			case 0:

				imei1 = tm1.getDeviceId().trim();
				imei2 = tm2.getDeviceId().trim();
				break;
			case 1:
				imei1 = tm1.getSubscriberId().trim();
				imei2 = tm2.getSubscriberId().trim();
				break;
			}

			List<String> numberList = new ArrayList<>();
			if (isValidNumber(imei1)) {
				numberList.add(imei1);
			}

			if (isValidNumber(imei2)) {
				numberList.add(imei2);
			}

			return numberList;
		} catch (Exception e) {
			LogUtil.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
		}

		return null;
	}

	/**
	 * Returns the lowercased country code, except for zh-cn and zh-tw, pt-br and pt-pt, and "en"
	 * for any English locale. For example, Chinese in Hong Kong gives "hk", and French in France
	 * gives "fr".
	 */
	public static String getLocaleTag(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry().toLowerCase();
		String language = locale.getLanguage().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country))
				country = "zh-cn";
			else if ("tw".equals(country))
				country = "zh-tw";
		} else if ("pt".equals(language)) {
			if ("br".equals(country))
				country = "pt-br";
			else if ("pt".equals(country))
				country = "pt-pt";
		} else if ("en".equals(language)) {
			country = "en";
		}
		return country;
	}

	/**
	 * Slot IDs come from PhoneConstants.SIM_ID_1 and SIM_ID_2, defaulting to 0 and 1 if the fields
	 * are absent. It then calls TelephonyManager's declared getDeviceId(int) or
	 * getSubscriberId(int). A missing method or a null ID gives null, and a selector other than 0
	 * or 1 gives an empty list.
	 */
	private static List<String> getAndroidLDoubleSimNumbers(Context context,
			int getSubOrDeviceId) {
		try {
			TelephonyManager telephonyManager = getDefaultTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Integer simId_1 = null;
			Integer simId_2 = null;

			Class<?> phoneConstantsClass = Class
					.forName("com.android.internal.telephony.PhoneConstants");
			try {
				Field fSIM1 = phoneConstantsClass.getField("SIM_ID_1");
				fSIM1.setAccessible(true);
				simId_1 = (Integer) fSIM1.get(null);

				Field fSIM2 = phoneConstantsClass.getField("SIM_ID_2");
				fSIM2.setAccessible(true);
				simId_2 = (Integer) fSIM2.get(null);
			} catch (Exception e) {
				simId_1 = Integer.valueOf(0);
				simId_2 = Integer.valueOf(1);
			}

			String imei1 = "";
			String imei2 = "";
			Method getSubscriberIdGemini;
			Method getDeviceIdGemini;
			Method methodGetDeviceIdGemini;
			switch (getSubOrDeviceId) {

			// 通过反射获取设备Id
			case 0:

				// 获取SIM1的Id
				getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod(
						"getDeviceId", new Class[] { Integer.TYPE });

				imei1 = ((String) getDeviceIdGemini.invoke(telephonyManager,
						new Object[] { simId_1 })).trim();
				// 获取SIM2的Id
				methodGetDeviceIdGemini = TelephonyManager.class
						.getDeclaredMethod("getDeviceId",
								new Class[] { Integer.TYPE });

				imei2 = ((String) methodGetDeviceIdGemini.invoke(
						telephonyManager, new Object[] { simId_2 })).trim();

				break;
			case 1:

				// 获取SIM1的Id
				getSubscriberIdGemini = TelephonyManager.class
						.getDeclaredMethod("getSubscriberId",
								new Class[] { Integer.TYPE });

				imei1 = ((String) getSubscriberIdGemini.invoke(telephonyManager,
						new Object[] { simId_1 })).trim();
				// 获取SIM2的Id
				getSubscriberIdGemini = TelephonyManager.class
						.getDeclaredMethod("getSubscriberId",
								new Class[] { Integer.TYPE });

				imei2 = ((String) getSubscriberIdGemini.invoke(telephonyManager,
						new Object[] { simId_2 })).trim();

				break;
			}
			List<String> numberList = new ArrayList<>();
			if (isValidNumber(imei1)) {
				numberList.add(imei1);
			}

			if (isValidNumber(imei2)) {
				numberList.add(imei2);
			}

			return numberList;
		} catch (Exception e) {
			LogUtil.log("getAndroidLDoubleSimNumber : " + e.getMessage());
		}

		return null;
	}

	private static TelephonyManager getDefaultTelephonyManager(Context context) {
		if (context == null) {
			return null;
		}
		// "phone" is the value of Context.TELEPHONY_SERVICE.
		Object telephonyService = context.getSystemService("phone");
		if ((telephonyService != null)
				&& ((telephonyService instanceof TelephonyManager))) {
			return (TelephonyManager) telephonyService;
		}
		return null;
	}

	private static boolean isValidNumber(String id) {
		if (id == null) {
			return false;
		}
		int len = id.length();
		// Accepts lengths 11 to 19 inclusive, so a 15-digit ID passes while a 10-character or
		// 20-character string fails. Length is measured on the string as given, and the
		// repeated-character check runs on its trimmed form.
		if ((len <= 10) || (len >= 20)) {
			return false;
		}
		if (isRepeatedChars(id.trim())) {
			return false;
		}
		return true;
	}

	/**
	 * Same flow as getDeviceIds, but it reads getSubscriberId from each service and passes
	 * selector 1 to the probes.
	 */
	public static List<String> getSubscriberIds(Context context) {
		Map<String, String> map = new HashMap<>();
		List<String> numberList = new ArrayList<>();
		List<String> listKeys = new ArrayList<>();
		for (String serviceName : simServiceNames) {
			TelephonyManager tm = TelephonyManagerFactory.getTelephonyManager(context, serviceName);
			if (tm == null) {
				continue;
			}
			String subscriberId = tm.getSubscriberId();
			if ((subscriberId == null) || (!isValidNumber(subscriberId.trim()))) {
				continue;
			}
			listKeys.add(subscriberId);
		}
		List<String> devIds = getQualcommDoubleSimNumbers(context, 1);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getMtkDoubleSimNumbers(context, 1);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getMtkSecondDoubleSimNumbers(context, 1);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		devIds = getAndroidLDoubleSimNumbers(context, 1);
		if ((devIds != null) && (devIds.size() > 0)) {
			listKeys.addAll(devIds);
		}
		Iterator<String> iterator = listKeys.iterator();
		while (iterator.hasNext()) {
			String returnedString = iterator.next();
			if ((returnedString != null)
					&& (isValidNumber(returnedString.trim()))) {
				map.put(returnedString, "");
			}
		}
		for (String returnedString : map.keySet()) {
			numberList.add(returnedString);
		}
		return numberList;
	}

}
