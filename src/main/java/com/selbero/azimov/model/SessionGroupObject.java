/*
 * A session group row of the schedule, read like any ListObject.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

/**
 * A session group of the schedule.
 */
public class SessionGroupObject extends ListObject {

    public SessionGroupObject(Cursor row) {
        super(row);
    }
}
