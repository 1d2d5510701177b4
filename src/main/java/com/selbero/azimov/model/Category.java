/*
 * Reads single columns of the category table by serial and makes sure the table exists before
 * every query. A missing row gives null, or 0 for the parent.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.helper.database.DatabaseHelper;

/**
 * A category of the index, by its serial; 0 as parent means none.
 */
public class Category extends Record {

  /**
   * serial is UNIQUE, so every lookup by serial matches at most one row.
   */
  static final ContentTable TABLE = new ContentTable("category",
      "CREATE TABLE category (_id INTEGER PRIMARY KEY, serial INTEGER UNIQUE, name TEXT, parent_serial INTEGER, images TEXT)");

  public Category(int serial) {
    try (Cursor c = query("images", serial)) {
      // A serial with no row leaves images null.
      images = c.moveToFirst() ? c.getString(0) : null;
    }
  }

  /** The name, null when there is no such category. */
  public static String getName(long serial) {
    try (Cursor c = query("name", serial)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  public static long getParentSerial(long serial) {
    try (Cursor c = query("parent_serial", serial)) {
      // A missing row gives 0, the same value that marks a category without a parent, so callers
      // can't tell the two cases apart.
      return c.moveToFirst() ? c.getLong(0) : 0;
    }
  }

  private static Cursor query(String column, long serial) {
    TABLE.ensure();
    // The column name is pasted into the SQL, so only this class's fixed column names are passed
    // in; the serial is bound as a parameter.
    return DatabaseHelper.getDatabase().rawQuery("SELECT " + column + " FROM category WHERE serial = ?",
        new String[]{String.valueOf(serial)});
  }
}
