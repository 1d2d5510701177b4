/*
 * Joins a start date and an optional end date into one range text.
 */
package com.selbero.azimov.data;

import java.text.DateFormat;
import java.util.Date;

/**
 * Texts of dates and times.
 */
public final class DateFormatting {

    private DateFormatting() {
    }

    /**
     * "start - end", each with its own format; the separator replaces " - " when given. A missing
     * end gives the start alone.
     */
    public static String formatRange(Date start, Date end, DateFormat startFormat, DateFormat endFormat, String separator) {
        String text = startFormat.format(start);
        if (end == null) {
            return text;
        }
        // For example, with time formats and no separator, 9:00 and 10:30 give "9:00 - 10:30".
        return text + (separator == null ? " - " : separator) + endFormat.format(end);
    }
}
