/* Stand-in for the Facebook SDK's DefaultAudience, part of the Facebook SDK stand-in. */
package com.facebook.login;

/**
 * Only FRIENDS here; the SDK's enum also has NONE, ONLY_ME and EVERYONE.
 */
public enum DefaultAudience {
    FRIENDS
}
