/*
 * Callback interface that hands one result of type T to its receiver.
 */
package com.selbero.azimov.callback;

/**
 * Receives the result of an operation once it is known.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
