/*
 * Resolves a resource id at run time from its type and name, within the app's own package.
 */
package com.selbero.azimov.helper;

import android.content.Context;

import com.selbero.azimov.Controller;

/**
 * Looks up the app's resources by name.
 */
public final class ResourceResolver {

    private ResourceResolver() {
    }

    /** The id of the resource of the type and name, or 0 when there is none. */
    public static int getIdentifier(String type, String name) {
        Context context = Controller.getAppContext();
        // Android's getIdentifier takes the name before the type, the reverse of this method:
        // getIdentifier("drawable", "logo") looks up the name logo of type drawable.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
