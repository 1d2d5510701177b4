/*
 * Returns a view found by id under a root, typed as the caller expects.
 */
package com.selbero.azimov.util;

import android.view.View;

/**
 * Finds views by id.
 */
public class ViewFinder {

    /** The view with the id under the root, or null when there is none. */
    public static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }
}
