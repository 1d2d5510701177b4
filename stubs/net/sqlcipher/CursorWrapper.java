/*
 * Adds nothing beyond the wrapping constructor.
 */
package net.sqlcipher;

/**
 * Stands in for SQLCipher's net.sqlcipher.CursorWrapper: a framework cursor handed on under
 * SQLCipher's Cursor type.
 */
public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
