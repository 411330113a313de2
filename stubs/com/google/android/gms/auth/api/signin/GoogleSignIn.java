/*
 * Stand-in for Google Sign-In's entry point, part of the Google Sign-In stand-in (sign-in services
 * are not rebuilt here). The account comes from the sign-in screen's result intent.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The status a sign-in that the player backed out of ends with. */
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any result without an email fails as a cancel here, unlike the real API.
        if (data == null || data.getStringExtra("email") == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("email"),
                data.getStringExtra("idToken"), data.getStringExtra("displayName"));
        return new Task<GoogleSignInAccount>(account, null);
    }
}
