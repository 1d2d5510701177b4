/*
 * Closes a cursor only when it is non-null and open, so null or already closed cursors are
 * ignored.
 */
package app.data.ext

import android.database.Cursor

fun closeQuietly(cursor: Cursor?) {
    if (cursor != null && !cursor.isClosed) {
        cursor.close()
    }
}
