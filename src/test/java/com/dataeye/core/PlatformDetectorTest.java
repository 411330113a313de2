/*
 * With no engine class on the test classpath, detectPlatform sets the static platform field to
 * COC.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlatformDetectorTest {

    @Test
    public void noEngineClassGivesCoc() {
        new PlatformDetector().detectPlatform();
        assertEquals("COC", PlatformDetector.platform);
    }
}
