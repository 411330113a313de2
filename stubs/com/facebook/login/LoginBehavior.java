/* Stand-in for the Facebook SDK's LoginBehavior, part of the Facebook SDK stand-in. */
package com.facebook.login;

/**
 * Only one value here; the SDK's enum has several more.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
