/*
 * Results, row ids, counts and exceptions are those of the wrapped framework database, and query
 * cursors come back wrapped in this package's Cursor type.
 */
package net.sqlcipher.database;

import android.content.ContentValues;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

/**
 * Stands in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: hands each call on to the
 * framework's android.database.sqlite.SQLiteDatabase it wraps, with the same SQL and no cipher.
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(database.rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
