/* Stand-in for the Facebook SDK's FacebookCallback, part of the Facebook SDK stand-in. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
