/*
 * Gives a meeting's start and end times and its other values, looked up by column name.
 */
package com.selbero.azimov.model;

import java.util.Date;

/**
 * A meeting: when it starts and ends, and its other values by column name.
 */
public interface Meeting {

    Date startTime();

    Date endTime();

    String getStringValue(String column);
}
