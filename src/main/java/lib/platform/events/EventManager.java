/*
 * Listeners are kept in a copy-on-write list, so adding one while the list is being walked does
 * not disturb that walk.
 */
package lib.platform.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.platform.events.listeners.AppEventListener;

/**
 * Keeps the listeners of the app's events.
 */
public class EventManager {

    private final List<AppEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AppEventListener listener) {
        listeners.add(listener);
    }
}
