/*
 * Application subclass that stores itself in a static field so other code can reach the
 * application and its context, then runs a fixed startup sequence in onCreate. getApplication
 * throws until onCreate has set that field. Under memory pressure, both the in-memory cache and
 * the bitmap cache are cleared before the platform callback runs.
 */
package com.selbero.azimov;

import android.app.Application;
import android.content.Context;

import com.selbero.azimov.startup.StartupTasks;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.BitmapCache;
import com.selbero.azimov.util.MemoryCache;

import lib.platform.products.registry.ProductRegistry;
import platform.support.bootstrap.Bootstrap;

public class Controller extends Application {

    private static Application instance;

    public static Application getApplication() {
        // Callers reaching this before onCreate get an exception, never a null application.
        if (instance == null) {
            throw new IllegalStateException("Application not created yet!");
        }
        return instance;
    }

    public static Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // Assigned before logging and every startup call, so code they run can already use
        // getAppContext.
        instance = this;
        // Logging is initialized before the first Logger call below.
        Logger.init(this);
        Logger.info("eb.Controller", "onCreate");
        Bootstrap.install(this);
        StartupTasks.run(context);
        ProductRegistry.init(context);
        AppInitializer.initialize(context);
        // Started last, after ProductRegistry.init and the other initializers have run.
        ProductRegistry.getInstance().start();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only running-critical (15) and higher levels clear the caches, so UI_HIDDEN (20) clears
        // them but RUNNING_LOW (10) does not.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            Logger.debug("eb.Controller", "CLEARING THE CACHE FROM LOW MEMORY TRIM LEVEL: " + level);
            MemoryCache.clear();
            BitmapCache.getInstance().clear();
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Logger.debug("eb.Controller", "x THE CACHE FROM LOW MEMORY");
        MemoryCache.clear();
        BitmapCache.getInstance().clear();
        super.onLowMemory();
    }
}
