/*
 * Stand-in for the app store's in-app update library (com.google.android.play.core), which is not
 * served here: only what HomeAct calls. See AppUpdateManager.
 */
package com.google.android.play.core.tasks;

/**
 * A task that has already succeeded with its result.
 */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Calls back inline, unlike the library's deferred main-thread callback.
        listener.onSuccess(result);
        return this;
    }
}
