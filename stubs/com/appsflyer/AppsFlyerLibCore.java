/*
 * Stand-in for the AppsFlyer SDK's core, part of the AppsFlyer SDK stand-in: only the members that
 * the project's attribution callback calls, under the names it calls them by.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLibCore {
    static final String PREFS_NAME = "appsflyer-stand-in";

    public static AppsFlyerConversionListener conversionListener;

    /** Hands the attribution data to the conversion listener, when one is registered. */
    static void access$4700(Map<String, String> attributionData) {
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(attributionData);
        }
    }

    /** Stores the value under the key in the SDK's own preferences. */
    static void access$5200(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
