package lib.platform.events.listeners;

/**
 * Listens to the app's events.
 */
public interface AppEventListener {
}
