/*
 * Runs an SqlQuery as a raw SQLCipher query with its SQL text and bound arguments; the caller owns
 * the returned cursor.
 */
package app.data.ext

import com.selbero.azimov.util.SqlQuery
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

fun SQLiteDatabase.query(query: SqlQuery): Cursor {
  return rawQuery(query.toSql(), query.sqlArgs)
}
