/*
 * A session row of the schedule, read like any ListObject.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

/**
 * A session of the schedule.
 */
public class SessionObject extends ListObject {

    public SessionObject(Cursor row) {
        super(row);
    }
}
