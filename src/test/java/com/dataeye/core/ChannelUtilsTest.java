/*
 * Checks that ChannelUtils reads the channel from a file shipped in the app's assets and from the
 * mmiap XML. It also checks that a missing asset gives an empty string rather than an exception.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void channelComesFromTheShippedAssetsFile() {
        assertEquals("MoDouSDK", ChannelUtils.getChannelFromAssets(context));
    }

    @Test
    public void channelComesFromMmiapXml() {
        assertEquals("cm-4401", ChannelUtils.getChannelFromMM(context));
    }

    @Test
    public void missingFileGivesEmpty() {
        // Swapping in the system Resources hides the app's own assets from any read made through
        // getResources.
        Context frameworkOnly = new ContextWrapper(context) {
            public Resources getResources() {
                return Resources.getSystem();
            }
        };
        assertEquals("", ChannelUtils.getChannelFromAssets(frameworkOnly));
    }
}
