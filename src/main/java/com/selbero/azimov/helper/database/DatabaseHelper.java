/*
 * Opens main.db once per application context and hands out a net.sqlcipher SQLiteDatabase built on
 * the platform's writable database. onCreate builds the fixed content tables plus user_table_info,
 * the registry that registerTable reads and writes. Other tables are created or migrated through
 * registerTable, one TableSchema at a time. Each call records the schema's class and version, so a
 * later start knows where migration begins.
 */
package com.selbero.azimov.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbero.azimov.Controller;
import com.selbero.azimov.db.schema.TableSchema;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * Owns the app's main database: the content tables, and the tables registered through a
 * TableSchema, whose versions it records in user_table_info.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper helper;
    /**
     * Cached together with helper; getDatabase sets both, and registerTable relies on helper being
     * set.
     */
    private static SQLiteDatabase database;
    private final Context context;

    private DatabaseHelper(Context context) {
        // Version 1 with no upgrade steps: SQLiteOpenHelper runs onCreate only when the file is
        // new, and later table changes go through registerTable instead.
        super(context, "main.db", null, 1);
        this.context = context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // A new application (process) opens its own database.
        if (database == null || helper.context != Controller.getAppContext()) {
            helper = new DatabaseHelper(Controller.getAppContext());
            database = new SQLiteDatabase(helper.getWritableDatabase());
        }
        return database;
    }

    /**
     * Creates the schema's table when it is missing, or runs its migration statements when the
     * recorded version is lower, then records the schema's class and version. A table that exists
     * without a record counts as version 0.
     */
    public static synchronized void registerTable(TableSchema schema) {
        // Called for its side effect: it makes sure helper exists for the current context before
        // helper's writable database is used.
        getDatabase();
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        String name = schema.tableName();
        // Reading the record, creating or migrating the table and writing the new record all
        // happen in one transaction. If any statement throws, endTransaction rolls everything back
        // and the recorded version stays as it was, so the next registration tries again.
        db.beginTransaction();
        try {
            int recorded = recordedVersion(db, name);
            if (recorded < 0) {
                db.execSQL(schema.createTableStatement());
            } else if (recorded < schema.version()) {
                // Migration starts from the recorded version. A table recorded at 1 with a schema
                // at version 3 runs migrationStatements(1) and is then recorded as 3. A null list
                // runs nothing but still records the new version.
                List<String> statements = schema.migrationStatements(recorded);
                if (statements != null) {
                    for (String statement : statements) {
                        db.execSQL(statement);
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("class", schema.getClass().getName());
            values.put("version", schema.version());
            // CONFLICT_REPLACE turns the insert into an upsert on the name key, so each table
            // keeps exactly one row.
            db.insertWithOnConflict("user_table_info", null, values,
                    android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // -1 when the table does not exist
    private static int recordedVersion(android.database.sqlite.SQLiteDatabase db, String name) {
        // The record is checked first; the catalog lookup only separates a table that exists
        // without a record from one that doesn't exist.
        try (Cursor c = db.rawQuery("SELECT version FROM user_table_info WHERE name = ?", new String[]{name})) {
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        }
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return c.moveToFirst() ? 0 : -1;
        }
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        // These statements run once, when main.db is first created.
        db.execSQL("CREATE TABLE venue (serial INTEGER PRIMARY KEY, original_serial TEXT, name TEXT, subtitle TEXT, picture_url TEXT)");
        db.execSQL("CREATE TABLE venue_map_region_links (venue INTEGER, map_region INTEGER)");
        db.execSQL("CREATE TABLE event_type (serial INTEGER PRIMARY KEY, venue_ref INTEGER, name TEXT, time_start INTEGER, time_end INTEGER, location TEXT, picture_url TEXT, participants TEXT)");
        db.execSQL("CREATE TABLE map_region (serial INTEGER PRIMARY KEY, tiles_url TEXT, deep_map_centre_id TEXT)");
        // user_table_info must exist before any registerTable call; the name as primary key keeps
        // one row per table.
        db.execSQL("CREATE TABLE user_table_info (name TEXT PRIMARY KEY, class TEXT, version INTEGER)");
        db.execSQL("CREATE TABLE details_section (type TEXT, position INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
