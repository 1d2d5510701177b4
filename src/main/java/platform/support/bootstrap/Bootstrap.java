/*
 * install() wraps whatever default uncaught-exception handler is in place when it is called, so
 * calling it twice logs each crash twice. The application argument is not used.
 */
package platform.support.bootstrap;

import android.app.Application;

import com.selbero.azimov.util.Logger;

/**
 * Installs the app's crash log: an uncaught exception is logged, then handed on to the handler
 * that was in place before.
 */
public class Bootstrap {

    public static void install(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Logger.error("Bootstrap", "uncaught exception in " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
