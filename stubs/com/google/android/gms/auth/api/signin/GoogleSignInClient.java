/*
 * Stand-in for Google Sign-In's client, part of the Google Sign-In stand-in (sign-in services are
 * not rebuilt here). The sign-in screen is whatever answers the intent it gives: it returns the
 * account as the extras "email", "idToken" and "displayName".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Ends no session here; the real client signs the account out.
     */
    public Task<Void> signOut() {
        return new Task<Void>(null, null);
    }

    public Task<Void> revokeAccess() {
        return new Task<Void>(null, null);
    }
}
