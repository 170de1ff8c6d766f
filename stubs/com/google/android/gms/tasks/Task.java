/*
 * Stand-in for Google Play services' Task: the result of an asynchronous call (here Firebase
 * Remote Config's). Completion listeners are called on the main looper.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
