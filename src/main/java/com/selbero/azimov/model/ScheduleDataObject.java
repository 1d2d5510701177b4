/*
 * A schedule row, read like any ListObject. DataObject.find returns it for the event_type table.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

/**
 * An object of the schedule, next to which the user may add personal meetings.
 */
public class ScheduleDataObject extends ListObject {

    public ScheduleDataObject(Cursor row) {
        super(row);
    }
}
