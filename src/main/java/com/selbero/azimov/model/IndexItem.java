/*
 * An index entry identified by its row id, plus a loader that reads the entries of one category or
 * of all categories. The table is created on first load, and picked items are handed on through
 * the bus.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.util.EntityLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the category index. Posted on the bus when picked, so its details open.
 */
public class IndexItem extends DataObject {

  /**
   * Created lazily through ensure(), never at startup. category_serial links each entry to a
   * category's serial.
   */
  static final ContentTable TABLE = new ContentTable("index_item",
      "CREATE TABLE index_item (_id INTEGER PRIMARY KEY, category_serial INTEGER, name TEXT, name_last TEXT, name_index TEXT, sort_order INTEGER)");

  /**
   * Only the serial and type are set here; the name stays null.
   */
  public IndexItem(long id) {
    serial = id;
    type = "index_item";
  }

  /**
   * The entries of the category given by its serial, or else by its row id; all entries when
   * showAll is set or no category is given. Sorted by the columns given.
   */
  public static Loader<Cursor> createLoader(Context context, long categorySerial, long categoryId,
      boolean showAll, String... orderBy) {
    // -1 means "not given". Example: categorySerial 5 with showAll false, ordered by "name_last",
    // "name", gives "SELECT * FROM index_item WHERE category_serial = ? ORDER BY name_last, name"
    // with ["5"]. The serial wins over the row id when both are given.
    StringBuilder sql = new StringBuilder("SELECT * FROM index_item");
    final List<String> args = new ArrayList<>();
    if (!showAll && categorySerial != -1) {
      sql.append(" WHERE category_serial = ?");
      args.add(String.valueOf(categorySerial));
    } else if (!showAll && categoryId != -1) {
      // A category row id is turned into its serial by a subquery on the category table.
      sql.append(" WHERE category_serial = (SELECT serial FROM category WHERE _id = ?)");
      args.add(String.valueOf(categoryId));
    }
    if (orderBy.length > 0) {
      sql.append(" ORDER BY ").append(TextUtils.join(", ", orderBy));
    }
    // The text and arguments are fixed now; only the lambda below runs when the loader loads.
    final String query = sql.toString();
    return new EntityLoader(context, () -> {
      // Both tables are ensured at load time, since the category subquery may read a table that
      // has not been created yet.
      TABLE.ensure();
      Category.TABLE.ensure();
      return DatabaseHelper.getDatabase().rawQuery(query, args.toArray(new String[0]));
    });
  }
}
