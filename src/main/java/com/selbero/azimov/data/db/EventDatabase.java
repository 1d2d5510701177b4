/*
 * Keeps events and recently viewed ids in one SQLite file, reached through a process-wide instance
 * bound to the application context. The pid-list queries turn a "(a,b)" string into bound
 * placeholders and compare time_end with the current time. queryNearby orders the events of a
 * category by squared coordinate distance to a location.
 */
package com.selbero.azimov.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored events (table events: the event as served in data, some of its fields in columns,
 * times in milliseconds; my events are named by their pid) and the recently viewed ones (table
 * recent_events).
 */
public class EventDatabase extends SQLiteOpenHelper {

    private static EventDatabase instance;
    private final Context context;

    private EventDatabase(Context context) {
        super(context, "events.db", null, 1);
        this.context = context;
    }

    public static synchronized EventDatabase getInstance(Context context) {
        // The instance is rebuilt only when the application context differs; passing an activity
        // never keeps the activity, since only its application context is compared and stored.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id TEXT PRIMARY KEY, pid TEXT, name TEXT, image_url TEXT, time_start INTEGER, time_end INTEGER, category_id INTEGER, latitude REAL, longitude REAL, data TEXT)");
        db.execSQL("CREATE TABLE recent_events (_id TEXT PRIMARY KEY, viewed INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Events of the "(pid1,pid2)" list that have not ended yet.
     */
    public Cursor getUpcomingEvents(String ids, String orderBy) {
        return queryEvents(ids, "time_end >= ?", orderBy);
    }

    /**
     * Events of the "(pid1,pid2)" list that have ended.
     */
    public Cursor getAttendedEvents(String ids, String orderBy) {
        return queryEvents(ids, "time_end < ?", orderBy);
    }

    private Cursor queryEvents(String ids, String timeClause, String orderBy) {
        List<String> args = new ArrayList<>();
        // For "(a, b)" the brackets and spaces are stripped to "a,b", giving the arguments a and
        // b; empty pieces, as from a trailing comma, are skipped.
        for (String id : ids.replaceAll("[()\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                args.add(id);
            }
        }
        // With two ids this reads "pid IN (?,?) AND time_end >= ?", and the current time is added
        // after the ids so it binds to the last placeholder.
        String where = "pid IN (" + TextUtils.join(",", Collections.nCopies(args.size(), "?")) + ") AND " + timeClause;
        args.add(String.valueOf(System.currentTimeMillis()));
        return getReadableDatabase().query("events", null, where, args.toArray(new String[0]), null, null, orderBy);
    }

    /**
     * Most recently viewed first.
     */
    public Cursor getRecentEvents() {
        // The inner join drops viewed ids whose event is no longer in events.
        return getReadableDatabase().rawQuery("SELECT events.* FROM recent_events JOIN events ON events._id = recent_events._id ORDER BY recent_events.viewed DESC", null);
    }

    public void removeRecentEvent(String id) {
        getWritableDatabase().delete("recent_events", "_id = ?", new String[]{id});
    }

    /**
     * Events of the category, nearest first; null while there is no location.
     */
    public Cursor queryNearby(long categoryId, Location location) {
        if (location == null) {
            return null;
        }
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        // The squared difference in degrees orders the rows without a square root; an event 0.1
        // north and 0.2 east scores 0.01 + 0.04 = 0.05. Events without a latitude are left out.
        return getReadableDatabase().rawQuery("SELECT * FROM events WHERE category_id = ? AND latitude IS NOT NULL"
                + " ORDER BY (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?)",
                new String[]{String.valueOf(categoryId), lat, lat, lng, lng});
    }
}
