/*
 * Feeds a list page from the events database through the support LoaderManager. load restarts
 * loader 0, the loader runs the category query, and its cursor goes to the callback. On reset the
 * callback gets null, so it can let go of the old cursor.
 */
package com.selbero.azimov.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.interfaces.ListDataSource;
import com.selbero.azimov.navigation.EventListQuery;
import com.selbero.azimov.util.EntityLoader;

/**
 * The stored events of one event list (those filed under the list's id as category), soonest
 * first.
 */
public class EventListDataSource implements ListDataSource, LoaderManager.LoaderCallbacks<Cursor> {

  private final LoaderManager loaderManager;
  private final EventListQuery query;
  private final Callback callback;

  public EventListDataSource(LoaderManager loaderManager, EventListQuery query, Callback callback) {
    this.loaderManager = loaderManager;
    this.query = query;
    this.callback = callback;
  }

  @Override
  public void load() {
    // restartLoader drops any earlier loader with id 0 and its data, so each load runs the query
    // anew instead of returning a cached cursor.
    loaderManager.restartLoader(0, null, this);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The application context keeps the loader from holding on to an activity.
    final Context context = Controller.getAppContext();
    return new EntityLoader(context, () -> EventDatabase.getInstance(context).getReadableDatabase()
        .rawQuery("SELECT * FROM events WHERE category_id = ? ORDER BY time_start",
            new String[]{query.getEventListId()}));
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    callback.onDataLoaded(data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    callback.onDataLoaded(null);
  }
}
