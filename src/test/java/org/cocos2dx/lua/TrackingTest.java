package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TrackingTest extends ActivityTestBase {

    private static void trackAll() {
        AppActivity.SDK_trackEvent("tutorial_done", "{\"step\":\"3\",\"hero\":\"mage\"}");
        // Worked mapping: amount 4.99 becomes af_revenue for AppsFlyer and the logPurchase amount
        // for Facebook. orderid becomes af_order_id or fb_order_id, uid becomes
        // af_customer_user_id for AppsFlyer but stays uid for Facebook, and server becomes
        // serverID for both.
        AppActivity.SDK_trackPayEvent("pay", "{\"server\":\"s1\",\"name\":\"Ann\",\"uid\":\"u-7\","
                + "\"amount\":\"4.99\",\"orderid\":\"o-9\",\"payTime\":\"2026-12-12\"}");
        AppActivity.SDK_trackLevelUp("level", "{\"level\":\"7\"}");
        AppActivity.SDK_trackRegister("register", "{}");
        // Facebook keeps this event name as given, while AppsFlyer receives it as af_login.
        AppActivity.SDK_trackLogin("fb_login_done", "{}");
    }

    @Test
    public void facebookLoginSendsToAppsFlyerAndFacebook() throws Exception {
        facebookLogin(61, 62);
        trackAll();
        assertEquals(Arrays.asList(
                "trackEvent tutorial_done {hero=mage, step=3}",
                "trackEvent af_purchase {af_content_type=inapp, af_currency=USD, af_customer_user_id=u-7, "
                        + "af_order_id=o-9, af_revenue=4.99, name=Ann, payTime=2026-12-12, serverID=s1}",
                "trackEvent af_level_achieved {af_level=7}",
                "trackEvent af_complete_registration {}",
                "trackEvent af_login {}"), logs("AppsFlyerStandIn"));
        assertEquals(Arrays.asList(
                "logEvent tutorial_done {hero=mage, step=3}",
                "logPurchase 4.99 USD {fb_content_type=inapp, fb_currency=USD, fb_order_id=o-9, name=Ann, "
                        + "payTime=2026-12-12, serverID=s1, uid=u-7}",
                "logEvent fb_mobile_level_achieved {fb_level=7}",
                "logEvent fb_mobile_complete_registration {}",
                "logEvent fb_login_done {}"), logs("FacebookAppEvents"));
    }

    @Test
    public void googleLoginSendsNoFacebookEvent() throws Exception {
        googleLogin(63, 64);
        trackAll();
        // Five, one per call in trackAll.
        assertEquals(5, logs("AppsFlyerStandIn").size());
        assertTrue(logs("FacebookAppEvents").isEmpty());
    }
}
