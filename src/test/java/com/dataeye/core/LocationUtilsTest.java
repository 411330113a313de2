/*
 * Checks that GPS counts as enabled by default, and that with every provider off the coarse
 * location is a pair of empty strings. Once the network provider is on, its last known fix is
 * returned as latitude and longitude strings.
 */
package com.dataeye.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coarseLocationComesFromTheEnabledProvider() {
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        assertTrue(LocationUtils.isGpsEnabled(context));
        // Both providers are switched off, so the empty result cannot come from either.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertArrayEquals(new String[] {"", ""}, LocationUtils.getLowAccuracyLocation(context));

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The shadow returns this as the network provider's last known location.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        assertArrayEquals(new String[] {"31.23", "121.47"}, LocationUtils.getLowAccuracyLocation(context));
    }
}
