/*
 * Stand-in for the AppsFlyer SDK's entry point (ad attribution is not rebuilt here). There is no
 * AppsFlyer server: each event is logged under the tag AppsFlyerStandIn, where what would have been
 * sent can be read, and the request is reported as sent.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        Map<String, Object> values = new TreeMap<>();
        if (eventValues != null) {
            values.putAll(eventValues);
        }
        Log.i(TAG, "trackEvent " + eventName + " " + values);
        // Always reports success; the SDK reports its server's answer.
        if (listener != null) {
            listener.onTrackingRequestSuccess();
        }
    }
}
