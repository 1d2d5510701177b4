/*
 * Wraps the event database. It records when each event was opened and reads back a stored event's
 * pid from its JSON data. Every call opens its own readable or writable database from the shared
 * EventDatabase instance.
 */
package com.selbero.azimov.model.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbero.azimov.data.db.EventDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events the user has opened, most recent first, and what is stored of each event.
 */
public class EventStore {

  private final EventDatabase database;

  private EventStore(Context context) {
    database = EventDatabase.getInstance(context);
  }

  public static EventStore getInstance(Context context) {
    // Builds a new wrapper on each call; the database behind it comes from
    // EventDatabase.getInstance.
    return new EventStore(context);
  }

  /** Records the event as opened now. */
  public void track(String id) {
    ContentValues values = new ContentValues();
    values.put("_id", id);
    values.put("viewed", System.currentTimeMillis());
    // CONFLICT_REPLACE keeps one row per event id. Opening the same event again only moves its
    // viewed time forward in milliseconds, so it rises to the top of a most-recent-first order.
    database.getWritableDatabase().insertWithOnConflict("recent_events", null, values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  /** The pid of the stored event, null when it is not stored. */
  public String getPid(String id) {
    try (Cursor c = database.getReadableDatabase().rawQuery("SELECT data FROM events WHERE _id = ?",
        new String[]{id})) {
      // Data that is not valid JSON, or has no pid, gives null, the same as an event that is not
      // stored.
      return c.moveToFirst() ? new JSONObject(c.getString(0)).optString("pid", null) : null;
    } catch (JSONException e) {
      return null;
    }
  }
}
