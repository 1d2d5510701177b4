/*
 * A single shared Registry that posts a given object on the app's bus.
 */
package com.selbero.azimov.data;

import com.selbero.azimov.core.bus.BusProvider;

/**
 * The signal that the map filters changed.
 */
public class FilterEvents {

    public static class Registry {

        private static final Registry INSTANCE = new Registry();

        public static Registry getInstance() {
            return INSTANCE;
        }

        /** Tells the subscribers of the hook's type on the bus that the filters changed. */
        public void register(Object hook) {
            // register subscribes nothing; it posts the hook as an event through BusProvider, so
            // delivery happens on the main thread.
            BusProvider.post(hook);
        }
    }
}
