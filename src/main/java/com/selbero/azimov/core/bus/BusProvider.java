/*
 * Holds one Otto Bus for the whole process and wraps register, unregister and post. Posting from a
 * background thread hands the event to the main looper, so subscribers run on the main thread.
 */
package com.selbero.azimov.core.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Subscribers touch views, so events are delivered on the main thread.
 * Registering an object twice, or unregistering one that is not registered, throws
 * IllegalArgumentException.
 */
public class BusProvider {

    /**
     * ANY turns off Otto's own thread check; post does the switch to the main thread instead.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        // On the main thread the event goes out before post returns; from any other thread it goes
        // out later, when the main looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
