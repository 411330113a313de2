/*
 * Checks OnlineConfigManager against stored params and a local config server. Params saved by
 * onOnlineConfigUpdate come back through loadConfigParams and are applied to AgentCore's settings,
 * and a later update leaves the keys it lacks as they were. A fetch applies the server's config,
 * records its etag and tells both listeners. The second fetch sends that etag and, since the
 * config is unchanged, applies nothing and tells only the completion callback.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.model.ConfigParamsData;
import com.dataeye.server.ConfigServer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {

    /**
     * Builds a config from an etag and alternating keys and values. An odd count of strings throws
     * ArrayIndexOutOfBoundsException.
     */
    static ConfigParamsData config(String etag, String... keysAndValues) {
        ConfigParamsData data = new ConfigParamsData();
        data.etag = etag;
        data.params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Before
    public void initAgent() {
        AgentCore.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Settings, params and the listener are static, so each test's changes are undone here.
     */
    @After
    public void restoreSettings() {
        AgentCore.uploadIntervalMs = 60000;
        AgentCore.traceEnabled = false;
        OnlineConfigManager.configParams = null;
        OnlineConfigManager.setConfigListener(null);
    }

    @Test
    public void storedParamsAreRestoredAndApplied() {
        OnlineConfigManager.onOnlineConfigUpdate(config("e1", "DC_UPLOAD_INTERVAL", "30000", "DC_TRACE", "true"));
        assertEquals("e1", OnlineConfigManager.getEtag());
        // Clearing the in-memory params and settings makes the next load show they come from
        // storage.
        OnlineConfigManager.configParams = null;
        AgentCore.uploadIntervalMs = 60000;
        AgentCore.traceEnabled = false;

        OnlineConfigManager.loadConfigParams();
        assertEquals("30000", OnlineConfigManager.configParams.get("DC_UPLOAD_INTERVAL"));
        assertEquals(30000, AgentCore.uploadIntervalMs);
        assertTrue(AgentCore.traceEnabled);

        // e2 has no interval key, so the interval stays at 30000 while trace turns false.
        OnlineConfigManager.onOnlineConfigUpdate(config("e2", "DC_TRACE", "false"));
        assertEquals(30000, AgentCore.uploadIntervalMs);
        assertFalse(AgentCore.traceEnabled);
    }

    @Test
    public void updateFromServerAppliesThenEtagGivesNotModified() throws Exception {
        ConfigServer server = new ConfigServer(config("e3", "DC_UPLOAD_INTERVAL", "20000"));
        AgentCore.configUrl = server.getUrl();
        final AtomicInteger updated = new AtomicInteger();
        final AtomicInteger finished = new AtomicInteger();
        OnlineConfigManager.setConfigListener(new OnlineConfigListener() {
            public void onConfigUpdated() {
                updated.incrementAndGet();
            }
        });
        ConfigParamsUpdateListener callback = new ConfigParamsUpdateListener() {
            public void callback() {
                finished.incrementAndGet();
            }
        };
        try {
            OnlineConfigManager.updateConfigParams(false, callback);
            shadowOf(DbAsyncExecutor.getThread().getLooper()).idle();
            assertEquals(20000, AgentCore.uploadIntervalMs);
            assertEquals("e3", OnlineConfigManager.getEtag());
            assertEquals(1, updated.get());
            assertEquals(1, finished.get());

            // The interval is reset so that an unchanged value after the second fetch shows
            // nothing was applied.
            AgentCore.uploadIntervalMs = 60000;
            OnlineConfigManager.updateConfigParams(false, callback);
            shadowOf(DbAsyncExecutor.getThread().getLooper()).idle();
            assertEquals(60000, AgentCore.uploadIntervalMs);
            // A 304 reply skips the config listener, but the finally block still calls the
            // callback.
            assertEquals(1, updated.get());
            assertEquals(2, finished.get());
        } finally {
            server.stop();
        }
    }
}
