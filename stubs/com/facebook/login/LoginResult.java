/* Stand-in for the Facebook SDK's LoginResult, part of the Facebook SDK stand-in. */
package com.facebook.login;

/**
 * Carries no token or permissions, unlike the SDK's LoginResult.
 */
public class LoginResult {
    LoginResult() {
    }
}
