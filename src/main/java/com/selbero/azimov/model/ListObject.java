/*
 * Copies a whole cursor row into a map of column name to text, then takes its serial, type and
 * name from that map. As a Meeting, it reads start and end times from the same map.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An object of a list, read from its row: the values by column name, its serial, type and name,
 * and as a meeting its start and end (time_start, time_end, in milliseconds).
 */
public class ListObject extends DataObject implements Meeting {

    private final Map<String, String> values = new HashMap<>();

    public ListObject(Cursor row) {
        for (int i = 0; i < row.getColumnCount(); i++) {
            values.put(row.getColumnName(i), row.getString(i));
        }
        // A "serial" column wins over "_id", even when its value is null. Example: {"_id":"3"}
        // gives serial 3, while {"serial":null, "_id":"3"} gives 0.
        String serialValue = values.containsKey("serial") ? values.get("serial") : values.get("_id");
        serial = serialValue == null ? 0 : Long.parseLong(serialValue);
        type = values.get("type");
        name = values.get("name");
    }

    @Override
    public Date startTime() {
        return date("time_start");
    }

    @Override
    public Date endTime() {
        return date("time_end");
    }

    @Override
    public String getStringValue(String column) {
        return values.get(column);
    }

    private Date date(String column) {
        String value = values.get(column);
        // The value must be integer text in milliseconds; any other text makes Long.parseLong
        // throw.
        return value == null ? null : new Date(Long.parseLong(value));
    }
}
