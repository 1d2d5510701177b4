/*
 * Java entry point to the Kotlin closeQuietly helper for closing cursors.
 */
package com.selbero.azimov.util;

import android.database.Cursor;

import app.data.ext.CursorUtilKt;

public class CursorUtil {

    /**
     * Closes the cursor unless it is null or already closed.
     */
    public static void close(Cursor cursor) {
        CursorUtilKt.closeQuietly(cursor);
    }
}
