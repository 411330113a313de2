/*
 * Returns a TelephonyManager for a named system service, or null. The name "SpreadDoubleSim" is
 * first translated by reflectively calling the hidden PhoneFactory.getServiceName("phone", 1). Any
 * other name goes straight to TelephonyUtils.getTelephonyManager. Reflection failures, a missing
 * class among them, are logged and give null.
 */
package com.dataeye.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

class TelephonyManagerFactory {
	public static TelephonyManager getTelephonyManager(Context context,
			String serviceName) {
		try {
			String phoneFactoryClassName = "com.android.internal.telephony.PhoneFactory";
			TelephonyManager tm = null;
			// A null serviceName throws here, and the catch turns that into a null result.
			if (serviceName.equals("SpreadDoubleSim")) {
				Class<?> phoneFactory = Class.forName(phoneFactoryClassName);
				Method getServiceName = phoneFactory.getMethod("getServiceName",
						new Class[] { String.class, Integer.TYPE });

				// getServiceName is invoked with the Class object as receiver, which Java ignores
				// for a static method.
				String SPREAD_DOUBLE_SIM_SERVICE_NAME = (String) getServiceName
						.invoke(phoneFactory, new Object[] { "phone",
								Integer.valueOf(1) });

				tm = TelephonyUtils.getTelephonyManager(context,
						SPREAD_DOUBLE_SIM_SERVICE_NAME);
				LogUtil.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : "
						+ SPREAD_DOUBLE_SIM_SERVICE_NAME);
			} else {
				tm = TelephonyUtils.getTelephonyManager(context, serviceName);
			}

			return tm;
		} catch (Exception e) {
			LogUtil.log("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
		}

		return null;
	}
}
