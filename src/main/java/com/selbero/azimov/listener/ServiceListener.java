/*
 * Reports a service call's outcome in a single call; data and isCache describe what came back.
 */
package com.selbero.azimov.listener;

/**
 * Told once when a service call ends: whether it succeeded, the data it got, and whether that
 * data came from a cache.
 */
public interface ServiceListener {
  void onResult(boolean success, String data, boolean isCache);
}
