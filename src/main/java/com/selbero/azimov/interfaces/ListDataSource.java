/*
 * Loads rows when asked and passes the resulting Cursor to a Callback once they are ready.
 */
package com.selbero.azimov.interfaces;

import android.database.Cursor;

/**
 * Where a list page gets its rows: it loads them and hands them to its callback.
 */
public interface ListDataSource {

  void load();

  interface Callback {
    void onDataLoaded(Cursor cursor);
  }
}
