package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class PayTest extends ActivityTestBase {
    /**
     * iosId names the product to buy and comes back as productId, while orderID comes back as the
     * receipt's param.
     */
    private static final String ORDER = "{\"iosId\":\"gems_100\",\"orderID\":\"o-1\"}";

    @Before
    public void listProductAndLogIn() throws Exception {
        // The listed price is what the receipt's money field echoes, and the Google login below
        // supplies its accountid.
        BillingStore.list(BillingClient.SkuType.INAPP, "gems_100", "US$0.99");
        googleLogin(1, 2);
    }

    @Test
    public void unpaidFlowSendsEmpty() {
        AppActivity.SDK_pay(51, ORDER);
        idle();
        // Without a completeNextFlowAs call the store answers unpaid, and the log shows the sku
        // taken from iosId.
        assertTrue(logs("MoDouSDK").contains("launchBillingFlow: sku: gems_100, oldSku: null"));
        assertEquals("", lua(51).get(0));
    }

    @Test
    public void purchaseIsReportedAndConsumed() throws Exception {
        BillingStore.completeNextFlowAs(Purchase.PurchaseState.PURCHASED);
        AppActivity.SDK_pay(52, ORDER);
        idle();
        JSONObject paid = new JSONObject(lua(52).get(0));
        assertTrue(paid.getString("token").length() > 0);
        assertEquals("gems_100", paid.getString("productId"));
        assertTrue(paid.getString("googleOrder").length() > 0);
        assertEquals("ann@example.com", paid.getString("accountid"));
        assertEquals("o-1", paid.getString("param"));
        assertEquals("US$0.99", paid.getString("money"));
        assertEquals(1, logs("GoogleSDK").size());
    }

    @Test
    public void pendingPurchaseSendsEmpty() {
        BillingStore.completeNextFlowAs(Purchase.PurchaseState.PENDING);
        AppActivity.SDK_pay(53, ORDER);
        idle();
        assertEquals("", lua(53).get(0));
        assertTrue(logs("GoogleSDK").isEmpty());
    }
}
