/*
 * Installs a global RxJava error handler that logs errors no subscriber can receive, so initialize
 * must run before any stream could raise one.
 */
package com.selbero.azimov;

import android.content.Context;

import com.selbero.azimov.util.Logger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Readies the app's streams once the product exists and before its components start.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        // An error that arrives after its stream was disposed has no one to go to: log it instead
        // of ending the process.
        RxJavaPlugins.setErrorHandler(e -> Logger.error("AppInitializer", "undelivered error", e));
    }
}
