package com.qihoo.persistence.callback;

/**
 * Receives the result of an asynchronous query, on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
