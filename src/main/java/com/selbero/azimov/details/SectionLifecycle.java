/*
 * Callbacks a section receives from SectionLifecycleRegistry as the screen moves through its
 * lifecycle.
 */
package com.selbero.azimov.details;

/**
 * A details section that follows the lifecycle of the screen showing it.
 */
public interface SectionLifecycle {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
