/*
 * Supplies the time zone that event times are reckoned in, taken from the event's setting.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

import java.util.TimeZone;

/**
 * Time helpers of the event.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The event's time zone (INFO_event_timezone), else the device's. */
    public static TimeZone eventTimeZone() {
        // TimeZone.getTimeZone yields GMT for an ID it doesn't know, not the device zone.
        return TimeZone.getTimeZone(Settings.getString("INFO_event_timezone", TimeZone.getDefault().getID()));
    }
}
