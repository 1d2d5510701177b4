/*
 * Renders epoch-millisecond text as a medium date in the default locale.
 */
package com.selbero.azimov.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a time in milliseconds (as text) as a date; other text is returned as it is.
 */
public class DateFormatter {

  public static String format(String date) {
    try {
      // "0" gives the epoch's date. Text such as "soon", or null, fails parsing and is returned
      // unchanged.
      return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(Long.parseLong(date)));
    } catch (NumberFormatException e) {
      return date;
    }
  }
}
