/*
 * Reads the event's name from settings, giving an empty text when none is set.
 */
package framework.core.config;

import com.selbero.azimov.Settings;

/**
 * The event the app is for, as its settings describe it.
 */
public class EventInfo {

    public static String getName() {
        return Settings.getString("INFO_event_name", "");
    }
}
