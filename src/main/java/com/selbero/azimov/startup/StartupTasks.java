/*
 * Loads the stored Settings at start-up, before any code that reads them.
 */
package com.selbero.azimov.startup;

import android.content.Context;

import com.selbero.azimov.Settings;

/**
 * Start-up work that comes before the product is created.
 */
public class StartupTasks {

    public static void run(Context context) {
        // the configuration kept on the device, read by everything that follows
        Settings.load(context);
    }
}
