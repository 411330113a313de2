/*
 * Runs the notify loop on its own looper under Robolectric's clock, against a local config server.
 * Stopping the scheduler and ending the session first gives init a fresh start, and clearing the
 * log lets the test count messages. After twelve seconds the threshold triggers one config fetch,
 * and that config's interval of 30000 then sets the loop's next delay. Two minutes later the
 * session has ended, with neither a second success nor a not-modified reply logged.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.dataeye.server.ConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotifySchedulerTest {

    private static List<String> agentLogs(String start) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.startsWith(start)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static long nextDelay(ShadowLooper loop) {
        // Milliseconds from now until the looper's next scheduled message.
        return loop.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void thresholdFiresOnceThenSessionEnds() throws Exception {
        ConfigServer server = new ConfigServer(OnlineConfigManagerTest.config("n1", "DC_UPLOAD_INTERVAL", "30000"));
        AgentCore.configUrl = server.getUrl();
        NotifyScheduler.stop();
        // Ends any session an earlier test left running, so init starts a new one and logs its
        // start.
        AgentCore.setActive(false);
        ShadowLog.clear();
        try {
            AgentCore.init(RuntimeEnvironment.getApplication());
            ShadowLooper loop = shadowOf(NotifyScheduler.getThread().getLooper());
            loop.idle();
            assertEquals(NotifyScheduler.shortIntervalMs, nextDelay(loop));

            loop.idleFor(Duration.ofSeconds(12));
            shadowOf(DbAsyncExecutor.getThread().getLooper()).idle();
            assertEquals(1, agentLogs("OnlineConfig update success").size());
            loop.idleFor(Duration.ofSeconds(60));
            assertEquals(30000, nextDelay(loop));
            assertEquals(0, agentLogs("session end").size());

            loop.idleFor(Duration.ofSeconds(60));
            shadowOf(DbAsyncExecutor.getThread().getLooper()).idle();
            assertEquals(1, agentLogs("session end").size());
            assertEquals(1, agentLogs("OnlineConfig update success").size());
            assertEquals(0, agentLogs("OnlineConfig not modified").size());
        } finally {
            server.stop();
            NotifyScheduler.stop();
            // These are static settings, so they are put back for later tests.
            AgentCore.uploadIntervalMs = 60000;
        }
    }
}
