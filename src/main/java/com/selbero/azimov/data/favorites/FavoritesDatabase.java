/*
 * Creates the two favourites tables in favorites.db and hands out a writable handle through one
 * instance tied to the context Controller reports. Both tables keep one row per serial, so writing
 * a serial again needs an update or replace rather than a second plain insert.
 */
package com.selbero.azimov.data.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbero.azimov.Controller;

/**
 * The user's favourites: venues (VenueFavorites) and index items such as event types
 * (IndexFavorites), each by serial, active when set.
 */
public final class FavoritesDatabase extends SQLiteOpenHelper {

    private static FavoritesDatabase instance;

    private final Context context;

    private FavoritesDatabase(Context context) {
        super(context, "favorites.db", null, 1);
        this.context = context;
    }

    /** The database of the running application. */
    public static synchronized FavoritesDatabase getInstance() {
        Context context = Controller.getAppContext();
        // A new instance is built only when Controller's application context is another object
        // than the one kept.
        if (instance == null || instance.context != context) {
            instance = new FavoritesDatabase(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE VenueFavorites (serial INTEGER PRIMARY KEY, active INTEGER)");
        db.execSQL("CREATE TABLE IndexFavorites (serial INTEGER PRIMARY KEY, active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
