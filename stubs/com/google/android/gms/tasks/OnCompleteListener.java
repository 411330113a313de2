/* Stand-in for Google Play services' OnCompleteListener, part of the Google Sign-In stand-in. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
