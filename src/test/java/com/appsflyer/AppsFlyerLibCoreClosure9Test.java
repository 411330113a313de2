/*
 * Checks how AppsFlyerLibCoreClosure9 handles attribution results for a base map and a weakly held
 * context. Loaded data is laid over the base, saved as JSON under deeplinkAttribution and handed
 * to the registered conversion listener. A failure saves the base and passes the error on. Without
 * a listener a failure saves nothing. With a cleared context nothing is saved, though the listener
 * still hears back. The listener is a static field, so each test sets it and the After method
 * resets it.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The attribution callback, called as the SDK's fetcher calls it. */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerLibCoreClosure9Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> delivered = new ArrayList<>();

    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        public void onAppOpenAttribution(Map<String, String> data) {
            // The map is copied, so later changes to the map the closure passed do not alter what
            // was recorded.
            delivered.add(new HashMap<>(data));
        }

        public void onAttributionFailure(String error) {
            delivered.add(error);
        }
    };

    private static Map<String, String> base() {
        Map<String, String> base = new HashMap<>();
        base.put("af_status", "Organic");
        base.put("link", "base-link");
        return base;
    }

    /**
     * Reads the saved JSON straight from the SDK's preferences file; null means nothing was
     * written.
     */
    private String stored() {
        SharedPreferences prefs = context.getSharedPreferences(AppsFlyerLibCore.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("deeplinkAttribution", null);
    }

    @After
    public void unregister() {
        // The listener is static, so leaving it set would leak into the next test's
        // failure-without-listener case.
        AppsFlyerLibCore.conversionListener = null;
    }

    @Test
    public void loadedDataIsMergedStoredAndDelivered() throws Exception {
        AppsFlyerLibCore.conversionListener = listener;
        Map<String, String> loaded = new HashMap<>();
        loaded.put("link", "loaded-link");
        loaded.put("campaign", "winter");
        new AppsFlyerLibCoreClosure9(base(), new WeakReference<>(context)).onAttributionDataLoaded(loaded);

        JSONObject json = new JSONObject(stored());
        assertEquals("loaded-link", json.getString("link"));
        assertEquals("winter", json.getString("campaign"));
        assertEquals("Organic", json.getString("af_status"));
        assertEquals(1, delivered.size());
        // The delivered map carries the merged value: loaded-link has replaced base-link.
        assertEquals("loaded-link", ((Map) delivered.get(0)).get("link"));
    }

    @Test
    public void failureWithListenerStoresBaseAndReports() throws Exception {
        AppsFlyerLibCore.conversionListener = listener;
        new AppsFlyerLibCoreClosure9(base(), new WeakReference<>(context)).onAttributionDataFailed("timeout");
        assertEquals("base-link", new JSONObject(stored()).getString("link"));
        assertEquals("timeout", delivered.get(0));
    }

    @Test
    public void failureWithoutListenerStoresNothing() {
        new AppsFlyerLibCoreClosure9(base(), new WeakReference<>(context)).onAttributionDataFailed("timeout");
        assertNull(stored());
    }

    @Test
    public void clearedContextStoresNothing() {
        AppsFlyerLibCore.conversionListener = listener;
        WeakReference<Context> cleared = new WeakReference<>(context);
        cleared.clear();
        // After clear() the reference yields null, so there is no context to write with.
        new AppsFlyerLibCoreClosure9(base(), cleared).onAttributionDataLoaded(new HashMap<String, String>());
        assertNull(stored());
        assertFalse(delivered.isEmpty());
    }
}
