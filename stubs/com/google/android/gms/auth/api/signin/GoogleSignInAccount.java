/* Stand-in for Google Sign-In's account, part of the Google Sign-In stand-in. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    private final String displayName;

    GoogleSignInAccount(String email, String idToken, String displayName) {
        this.email = email;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns whatever the intent carried, even when no ID token was requested, unlike Google
     * Sign-In.
     */
    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
