/*
 * Base of the content objects, holding a serial, original serial, type, subtype and name that each
 * subclass fills from its own data. find() turns a type name and serial into an object. Venues
 * load through Venue. The other types share one query whose row becomes a ScheduleDataObject or a
 * ListObject.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.helper.database.DatabaseHelper;

import platform.core.personal.module.DefaultPersonalTimeModule;

/**
 * An object of the event data (a venue, a session, a meeting ...), known by its serial and type.
 * Each kind fills these fields from its own data.
 */
public abstract class DataObject {

    protected long serial;
    protected String originalSerial;
    protected String type;
    protected String subType;
    protected String name;

    public long getSerial() {
        return serial;
    }

    public String getOriginalSerial() {
        return originalSerial;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String name() {
        return name;
    }

    /**
     * The object of the type with the serial, from its row of the content: a venue, a session of
     * the schedule (event_type), a personal meeting or an index item. Null when there is no row.
     */
    public static DataObject find(String type, long serial) {
        // Each case supplies the table and key column for the shared query below. A venue returns
        // early, and an unknown type gives null without touching the database.
        String table;
        switch (type) {
            case "venue":
                Venue venue = new Venue(serial);
                return venue.details() == null ? null : venue;
            case "event_type":
                table = "event_type WHERE serial = ?";
                break;
            case "meeting":
                // The meeting schema is registered and the index table ensured before the query,
                // because either table may not exist yet.
                DatabaseHelper.registerTable(DefaultPersonalTimeModule.SCHEMA);
                table = "personal_time WHERE _id = ?";
                break;
            case "index_item":
                IndexItem.TABLE.ensure();
                table = "index_item WHERE _id = ?";
                break;
            default:
                return null;
        }
        // The first placeholder adds the requested type as a "type" column, which ListObject reads
        // into its type field; the arguments must follow the placeholder order. Example:
        // find("meeting", 7) runs "SELECT *, ? AS type FROM personal_time WHERE _id = ?" with
        // ["meeting", "7"].
        try (Cursor row = DatabaseHelper.getDatabase().rawQuery("SELECT *, ? AS type FROM " + table,
                new String[]{type, String.valueOf(serial)})) {
            if (!row.moveToFirst()) {
                return null;
            }
            // Both constructors copy every column of the row, so the object stays usable after
            // try-with-resources closes the cursor.
            return type.equals("event_type") ? new ScheduleDataObject(row) : new ListObject(row);
        }
    }
}
