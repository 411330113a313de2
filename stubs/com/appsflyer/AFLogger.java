/* Stand-in for the AppsFlyer SDK's logger, part of the AppsFlyer SDK stand-in. */
package com.appsflyer;

import android.util.Log;

public class AFLogger {
    public static void afDebugLog(String message) {
        Log.d("AppsFlyerStandIn", message);
    }
}
