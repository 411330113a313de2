/*
 * Stand-in for the Facebook SDK's access token, part of the Facebook SDK stand-in (sign-in services
 * are not rebuilt here). The current token is set by a successful login and cleared by logOut.
 */
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
