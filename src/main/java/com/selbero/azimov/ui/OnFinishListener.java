/*
 * Callback for the end of a sign-in flow, reporting success.
 */
package com.selbero.azimov.ui;

/**
 * Told once when a sign-in flow ends, whether it signed the user in or not.
 */
public interface OnFinishListener {
    void onFinish(boolean success);
}
