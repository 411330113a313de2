/*
 * Drives AppActivity's Google and Facebook sign-in and logout through the base class's helpers,
 * then checks what Lua receives. Each helper takes two callback ids: the first gets the login
 * answer, read back with lua(id), and the second gets the reset answer after SDK_Logout. A
 * backed-out or cancelled sign-in screen sends nothing to the first id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ActivityTestBase {

    @Test
    public void googleLoginSendsTheAccountToLua() throws Exception {
        JSONObject login = googleLogin(11, 12);
        assertEquals("ann@example.com", login.getString("userId"));
        assertEquals("Ann", login.getString("userName"));
        assertEquals("google-id-token", login.getString("session"));
        assertEquals("3000003", login.getString("channel_id"));
    }

    @Test
    public void backedOutGoogleSignInSendsNothing() {
        ShadowActivity.IntentForResult screen = login(13, 14, "google");
        // A cancelled result with no data intent stands for the player backing out of the sign-in
        // screen.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(lua(13).isEmpty());
    }

    @Test
    public void facebookLoginThenCachedTokenAnswersAtOnce() throws Exception {
        JSONObject login = facebookLogin(21, 22);
        assertEquals("fb-user-1", login.getString("userId"));
        assertEquals("fb-token", login.getString("session"));
        assertEquals("4000004", login.getString("channel_id"));

        // Null here means no sign-in screen was launched, because the token left current by the
        // first login answers id 23 directly with the same user.
        assertNull(login(23, 24, "facebook"));
        assertEquals("fb-user-1", new JSONObject(lua(23).get(0)).getString("userId"));
    }

    @Test
    public void cancelledFacebookLoginShowsToastAndSendsNothing() {
        ShadowActivity.IntentForResult screen = login(25, 26, "facebook");
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(lua(25).isEmpty());
    }

    @Test
    public void googleLogoutEndsInTheResetCallback() throws Exception {
        googleLogin(31, 32);
        AppActivity.SDK_Logout();
        idle();
        assertEquals("success", lua(32).get(0));
        assertNull(AppActivity.loginTag);
    }

    @Test
    public void facebookLogoutClearsTheTokenAndEndsInTheResetCallback() throws Exception {
        facebookLogin(41, 42);
        AppActivity.SDK_Logout();
        idle();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("success", lua(42).get(0));
    }
}
