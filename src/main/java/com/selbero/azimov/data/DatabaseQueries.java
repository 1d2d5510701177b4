/*
 * Static queries on the main database's map tables: a map region's row by serial, and the region a
 * venue is linked to.
 */
package com.selbero.azimov.data;

import android.database.Cursor;

import com.selbero.azimov.helper.database.DatabaseHelper;

/**
 * Queries on the main database's map tables.
 */
public final class DatabaseQueries {

    private DatabaseQueries() {
    }

    /** The map region's row; the caller closes the cursor. */
    public static Cursor queryMapRegion(long regionId) {
        // The id is bound as a text argument, not written into the SQL.
        return DatabaseHelper.getDatabase().rawQuery(
                "SELECT serial, tiles_url, deep_map_centre_id FROM map_region WHERE serial = ?",
                new String[]{String.valueOf(regionId)});
    }

    /** The id of the map region the venue is linked to, 0 when it is linked to none. */
    public static long findMapRegionIdByVenueSerial(long venueSerial) {
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT map_region FROM venue_map_region_links WHERE venue = ?",
                new String[]{String.valueOf(venueSerial)})) {
            // With several links, only the first row returned counts.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
