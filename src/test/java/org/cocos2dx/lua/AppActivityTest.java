/*
 * Checks AppActivity under Robolectric. It covers the first start: the immersive window flag, the
 * blocking dialog that sends the player to the store for missing resources, and the storage
 * permission request. It also covers two static helpers, the MD5 digest and the device-info JSON.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppActivityTest extends ActivityTestBase {

    /** A first start: no OBB file, so the store dialog; the storage permission is asked for. */
    @Test
    public void start() {
        // This is an equality check, not a bit test, so any other UI flag set beside
        // hide-navigation would fail it.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, activity.getWindow().getAttributes().systemUiVisibility);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        System.out.println("Dialog shown: " + message + " [OK]");
        assertEquals("缺少遊戲資源請前往商店下載", message);
        // Not cancelable, so the back key cannot dismiss the dialog.
        assertFalse(shadowOf(dialog).isCancelable());

        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        System.out.println("OK opens: " + store.getDataString() + " in " + store.getPackage());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.cocos2dx.lua", store.getDataString());
        // The package pins the view intent to the Play Store app instead of leaving it to any
        // handler of market links.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void md5IsLowercaseHexWithLeadingZerosKept() {
        // Each byte must give two hex digits. This digest holds bytes 00 and 04, which an unpadded
        // conversion would shorten to 0 and 4, leaving fewer than 32 characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppActivity.SDK_getMd5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppActivity.SDK_getMd5("abc"));
    }

    @Test
    public void deviceInfoHasTheFourFields() throws Exception {
        AppActivity.device_imei = "356938035643809";
        AppActivity.device_name = "Pixel";
        JSONObject info = new JSONObject(AppActivity.SDK_getDeviceInfo());
        assertEquals("356938035643809", info.getString("device_imei"));
        assertEquals("", info.getString("device_mac"));
        assertEquals("", info.getString("device_system"));
        assertEquals("Pixel", info.getString("device_name"));
        // Exactly four keys means no extra field slips in, and mac and system come back as empty
        // strings.
        assertEquals(4, info.length());
    }
}
