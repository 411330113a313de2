/*
 * Stand-in for Google Play services' Task, part of the Google Sign-In stand-in (sign-in services
 * are not rebuilt here). Every task is already complete: it holds a result or a failure.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Throws the failure when it is of the given type; any other failure is wrapped. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new IllegalStateException(exception);
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // Calls the listener at once; the real Task posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
