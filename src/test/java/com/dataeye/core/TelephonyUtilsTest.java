/*
 * Checks TelephonyUtils against Robolectric's telephony shadow, with phone-state permissions
 * granted. Device ids from the default and per-slot lookups are merged without duplicates, and an
 * id the checks reject is left out. A subscriber id of all ones is rejected while a well-formed
 * one is kept, and the SIM operator is passed through. The locale tag depends on both language and
 * region.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private ShadowTelephonyManager telephony() {
        // Both permissions are granted so the reads are not refused.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
        return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void deviceIdsAreValidatedAndMerged() {
        ShadowTelephonyManager telephony = telephony();
        telephony.setDeviceId("356938035643809");
        telephony.setDeviceId(0, "356938035643809");
        telephony.setDeviceId(1, "1234567890");
        assertEquals(Arrays.asList("356938035643809"), TelephonyUtils.getDeviceIds(context));
    }

    @Test
    public void subscriberIdsAndSimOperator() {
        ShadowTelephonyManager telephony = telephony();
        telephony.setSubscriberId("111111111111111");
        assertEquals(Arrays.asList(), TelephonyUtils.getSubscriberIds(context));
        telephony.setSubscriberId("460001234567890");
        assertEquals(Arrays.asList("460001234567890"), TelephonyUtils.getSubscriberIds(context));
        telephony.setSimOperator("46001");
        assertEquals("46001", TelephonyUtils.getSimOperator(context));
    }

    @Test
    public void localeTagRules() {
        // Each pair is a resource qualifier and its expected tag: zh-rHK maps to hk and de-rAT to
        // at, yet en-rGB keeps only en.
        String[][] cases = {{"zh-rCN", "zh-cn"}, {"zh-rTW", "zh-tw"}, {"zh-rHK", "hk"}, {"pt-rBR", "pt-br"},
                {"en-rGB", "en"}, {"de-rAT", "at"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // The qualifier is the failure message, so it names the case that broke.
            assertEquals(c[0], c[1], TelephonyUtils.getLocaleTag(context));
        }
    }
}
