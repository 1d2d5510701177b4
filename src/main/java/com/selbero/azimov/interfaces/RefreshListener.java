/*
 * A callback with a single method, run after a data refresh.
 */
package com.selbero.azimov.interfaces;

/**
 * Told when a data refresh has run.
 */
public interface RefreshListener {
    void onRefreshed();
}
