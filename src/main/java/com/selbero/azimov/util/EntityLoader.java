/*
 * A cursor loader. loadInBackground runs the Query on the loader's worker thread. deliverResult
 * keeps the newest cursor, passes it on while the loader is started, and closes the cursor it
 * replaces. onStartLoading reuses the kept cursor and reloads only when content changed or nothing
 * is kept; cancelled and reset cursors are closed.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.selbero.azimov.data.db.EventDatabase;

/**
 * Loads the rows of a database query off the main thread and keeps the cursor until the next
 * load or the reset, when it is closed.
 */
public class EntityLoader extends AsyncTaskLoader<Cursor> {

  /** The query, run on the loader's thread. */
  public interface Query {
    Cursor run();
  }

  private final Query query;
  private Cursor cursor;

  public EntityLoader(Context context, Query query) {
    super(context);
    this.query = query;
  }

  /** The stored events, soonest first. */
  public static EntityLoader create(final Context context) {
    return new EntityLoader(context, () -> EventDatabase.getInstance(context).getReadableDatabase()
        .rawQuery("SELECT * FROM events ORDER BY time_start", null));
  }

  @Override
  public Cursor loadInBackground() {
    Cursor result = query.run();
    if (result != null) {
      // fill the window here rather than on the main thread
      result.getCount();
    }
    return result;
  }

  @Override
  public void deliverResult(Cursor data) {
    // After a reset nobody takes the cursor, so it is closed at once.
    if (isReset()) {
      CursorUtil.close(data);
      return;
    }
    Cursor old = cursor;
    cursor = data;
    if (isStarted()) {
      super.deliverResult(data);
    }
    // The old cursor is closed only after the new one is delivered, so the consumer has already
    // switched away from it.
    if (old != null && old != data) {
      CursorUtil.close(old);
    }
  }

  @Override
  protected void onStartLoading() {
    if (cursor != null) {
      deliverResult(cursor);
    }
    if (takeContentChanged() || cursor == null) {
      // A kept cursor is shown at once, and a fresh load replaces it when the data changed
      // meanwhile.
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }

  @Override
  public void onCanceled(Cursor data) {
    // A cursor from a cancelled load is never delivered, so it is closed here.
    CursorUtil.close(data);
  }

  @Override
  protected void onReset() {
    super.onReset();
    onStopLoading();
    CursorUtil.close(cursor);
    cursor = null;
  }
}
