/*
 * Shared setup for tests that start AppActivity through its full lifecycle and play the Lua side
 * by calling its static SDK_ functions. Before each test the current access token and billing
 * store are cleared, so results come from this test only. Results that reach Lua are read back
 * from the bridge's log lines. The login helpers start a flow, answer its screen with a canned
 * result and return the single JSON message the handle received.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingStore;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as Android does; the Lua side is played by calling the SDK_ functions. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    AppActivity activity;

    @Before
    public void startActivity() {
        AccessToken.setCurrentAccessToken(null);
        BillingStore.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops intents started during setup, so the next one seen comes from the test.
        shadowOf(activity).clearNextStartedActivities();
    }

    static void idle() {
        // Runs whatever has been posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the Lua function with this id received, read from the engine bridge's log. */
    static List<String> lua(int id) {
        List<String> values = new ArrayList<>();
        // The space after the id keeps handle 1 from matching lines meant for handle 12.
        String prefix = "callLuaFunctionWithString " + id + " ";
        for (String message : logs("Cocos2dxLuaJavaBridge")) {
            if (message.startsWith(prefix)) {
                values.add(message.substring(prefix.length()));
            }
        }
        return values;
    }

    ShadowActivity.IntentForResult login(int handle, int resetHandle, String tag) {
        AppActivity.SDK_login(handle, resetHandle, tag);
        idle();
        // Returns null when the login started no activity for a result.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    JSONObject googleLogin(int handle, int resetHandle) throws Exception {
        ShadowActivity.IntentForResult screen = login(handle, resetHandle, "google");
        assertEquals(9001, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", "ann@example.com").putExtra("idToken", "google-id-token")
                .putExtra("displayName", "Ann"));
        idle();
        // Exactly one message must reach the handle before it is parsed as JSON.
        assertEquals(1, lua(handle).size());
        return new JSONObject(lua(handle).get(0));
    }

    JSONObject facebookLogin(int handle, int resetHandle) throws Exception {
        ShadowActivity.IntentForResult screen = login(handle, resetHandle, "facebook");
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra("user_id", "fb-user-1").putExtra("access_token", "fb-token")
                .putExtra("expires", System.currentTimeMillis() + 3600000L));
        idle();
        assertEquals(1, lua(handle).size());
        return new JSONObject(lua(handle).get(0));
    }
}
