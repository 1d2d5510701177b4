/*
 * Opens one user's named database on first use and hands out the same wrapped handle on every
 * later call.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The database of one user's own data. Its tables are created by the stores that keep them.
 */
public class UserDatabase {

  private final SQLiteOpenHelper helper;
  private SQLiteDatabase database;

  public UserDatabase(Context context, String name) {
    // Version 1 with empty create and upgrade hooks: the file starts with no tables, and no
    // migration runs here.
    helper = new SQLiteOpenHelper(context, name, null, 1) {
      @Override
      public void onCreate(android.database.sqlite.SQLiteDatabase db) {
      }

      @Override
      public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
  }

  /**
   * synchronized so two threads can't both wrap a new handle.
   */
  public synchronized SQLiteDatabase getWritableDatabase() {
    if (database == null) {
      database = new SQLiteDatabase(helper.getWritableDatabase());
    }
    return database;
  }
}
