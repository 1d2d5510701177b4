/*
 * Loads one venue row by serial as soon as the object is built, and keeps the whole row. details()
 * is how callers check that the venue exists. A static lookup maps an original serial to the local
 * serial.
 */
package com.selbero.azimov.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.selbero.azimov.helper.database.DatabaseHelper;

/**
 * A venue of the event, read from the venue table by its serial.
 */
public class Venue extends DataObject {

    private ContentValues details;

    public Venue(long serial) {
        this.serial = serial;
        this.type = "venue";
        // A serial with no row leaves details, originalSerial and name null; the object is still
        // built and keeps its serial.
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT serial, original_serial, name, subtitle, picture_url FROM venue WHERE serial = ?",
                new String[]{String.valueOf(serial)})) {
            if (c.moveToFirst()) {
                details = new ContentValues();
                // The whole row is copied into ContentValues, so the values outlive the cursor
                // that the try block closes.
                DatabaseUtils.cursorRowToContentValues(c, details);
                originalSerial = details.getAsString("original_serial");
                name = details.getAsString("name");
            }
        }
    }

    /** The serial of the venue with the original serial, -1 when there is none. */
    public static long findSerialByOriginalId(String originalId) {
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT serial FROM venue WHERE original_serial = ?", new String[]{originalId})) {
            // -1 stands for "no such venue". The first row wins if several share an original
            // serial.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public long getId() {
        return serial;
    }

    /** The venue's row, null when there is no venue with this serial. */
    public Object details() {
        // DataObject.find uses this null check to decide whether a venue exists.
        return details;
    }
}
