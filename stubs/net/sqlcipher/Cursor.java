package net.sqlcipher;

/**
 * Stands in for SQLCipher's net.sqlcipher.Cursor: the framework's android.database.Cursor under
 * SQLCipher's name.
 */
public interface Cursor extends android.database.Cursor {
}
