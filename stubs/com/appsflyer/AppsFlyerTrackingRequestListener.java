/* Stand-in for the AppsFlyer SDK's tracking request listener, part of the AppsFlyer SDK stand-in. */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
