/*
 * Keeps a process-wide list of listeners and calls each one's onReset when notifyReset runs.
 */
package com.selbero.azimov.helper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the long-lived parts of the app that the event data was reloaded or the user changed, so
 * that they drop what they built from the old data.
 */
public class ResetNotifier {

    public interface Listener {
        void onReset();
    }

    /**
     * A copy-on-write list lets listeners register while a reset is running. notifyReset walks a
     * snapshot, so a listener added midway is first called at the next reset. Nothing is ever
     * removed, and a listener registered twice is called twice.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void notifyReset() {
        for (Listener listener : listeners) {
            listener.onReset();
        }
    }
}
