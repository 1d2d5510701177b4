/*
 * A session series row of the schedule, read like any ListObject.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

/**
 * A session series of the schedule.
 */
public class SessionSeriesObject extends ListObject {

    public SessionSeriesObject(Cursor row) {
        super(row);
    }
}
