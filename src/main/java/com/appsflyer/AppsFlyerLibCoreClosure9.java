/*
 * Merges fetched attribution data into a caller-supplied map, saves that map as JSON under
 * "deeplinkAttribution" while the context is still alive, then passes it to AppsFlyerLibCore. On
 * failure it saves the map and reports the error, but only if a conversion listener is set.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.AttributionFetcher.AttributionCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCoreClosure9 implements AttributionCallback {
    /**
     * The caller's map, changed in place. Fetched keys overwrite any equal keys already in it.
     */
    private Map<String, String> attributionData;
    private WeakReference<Context> contextRef;

    AppsFlyerLibCoreClosure9(Map<String, String> map, WeakReference<Context> weakReference) {
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void onAttributionDataLoaded(Map<String, String> afData) {
        // For example, {a=1} merged with {a=2, b=3} becomes {a=2, b=3}.
        for (String key : afData.keySet()) {
            this.attributionData.put(key, afData.get(key));
        }
        saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLibCore.access$4700(this.attributionData);
    }

    @Override
    public final void onAttributionDataFailed(String error) {
        // With no listener, nothing is saved and the error is dropped.
        if (AppsFlyerLibCore.conversionListener != null) {
            saveDeeplinkAttribution(this.attributionData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + error);
            AppsFlyerLibCore.conversionListener.onAttributionFailure(error);
        }
    }

    // Stores the attribution data as JSON while the context is still alive.
    private void saveDeeplinkAttribution(Map<String, String> data) {
        if (this.contextRef.get() != null) {
            AppsFlyerLibCore.access$5200(this.contextRef.get(), "deeplinkAttribution", new JSONObject(data).toString());
        }
    }
}
