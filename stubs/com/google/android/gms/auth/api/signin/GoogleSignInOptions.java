/*
 * Stand-in for Google Sign-In's options, part of the Google Sign-In stand-in (sign-in services are
 * not rebuilt here). It records what the game asks for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null, false);

    final boolean email;
    final boolean profile;
    final String idTokenClientId;
    final boolean id;

    GoogleSignInOptions(boolean email, boolean profile, String idTokenClientId, boolean id) {
        this.email = email;
        this.profile = profile;
        this.idTokenClientId = idTokenClientId;
        this.id = id;
    }

    public static class Builder {
        private boolean email;
        private boolean profile;
        private String idTokenClientId;
        private boolean id;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
            idTokenClientId = options.idTokenClientId;
            id = options.id;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile, idTokenClientId, id);
        }
    }
}
