/* Stand-in for the AppsFlyer SDK's attribution fetcher, part of the AppsFlyer SDK stand-in. */
package com.appsflyer.internal;

import java.util.Map;

public class AttributionFetcher {
    public interface AttributionCallback {
        void onAttributionDataLoaded(Map<String, String> attributionData);

        void onAttributionDataFailed(String error);
    }
}
