/*
 * Resolves the venue of a data object through the main database's event_type table.
 */
package com.selbero.azimov.helpers;

import android.database.Cursor;

import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Venue;

/**
 * Finds the venue where a data object is.
 */
public final class VenueLookup {

    private VenueLookup() {
    }

    /**
     * A venue is its own venue; any other object is at the venue its type refers to. With none,
     * the venue returned has no details.
     */
    public static Venue findVenue(DataObject object) {
        if (object instanceof Venue) {
            return (Venue) object;
        }
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT venue_ref FROM event_type WHERE serial = ?", new String[]{String.valueOf(object.getSerial())})) {
            // When no row matches, the Venue is built with serial -1.
            return new Venue(c.moveToFirst() ? c.getLong(0) : -1);
        }
    }
}
