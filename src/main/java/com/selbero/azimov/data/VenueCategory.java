/*
 * Reads venue categories and their venue links from the main database, making sure both tables
 * exist before every query, and stores the map filter's chosen venues as one comma-separated
 * preference. An instance stands for one category and collects the venues of its whole subtree.
 * The static methods look up parents and names, build the loader that lists a category's
 * subcategories and venues for the filter screen, and read the favourites setting.
 */
package com.selbero.azimov.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.model.ContentTable;
import com.selbero.azimov.util.EntityLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * A category of the map's venues, by its serial (0: the top level): its subcategories
 * (venue_category) and its venues (venue_category_links). Also keeps the venues the user selected
 * in the map filter.
 */
public class VenueCategory {

    private static final String PREF_SELECTION = "pref_map_filter_venues";

    private static final ContentTable CATEGORIES = new ContentTable("venue_category",
            "CREATE TABLE venue_category (serial INTEGER PRIMARY KEY, name TEXT, parent_serial INTEGER)");
    private static final ContentTable LINKS = new ContentTable("venue_category_links",
            "CREATE TABLE venue_category_links (category INTEGER, venue INTEGER)");

    private final long serial;

    public VenueCategory(long serial) {
        this.serial = serial;
    }

    /** The venues of the category and of all its subcategories. */
    public Set<Long> getVenueIds(Context context) {
        Set<Long> ids = new HashSet<>();
        // Starts from this serial and keeps adding categories whose parent is already in sub, so 1
        // → 2 → 3 collects 1, 2 and 3 and then their venues. The argument arrives as text, and
        // CAST makes the starting value an integer like the serials it is compared with. UNION
        // drops repeats, so a loop in the parent links still ends.
        try (Cursor c = query("WITH RECURSIVE sub(serial) AS (SELECT CAST(? AS INTEGER) UNION SELECT c.serial FROM venue_category c"
                + " JOIN sub ON c.parent_serial = sub.serial)"
                + " SELECT venue FROM venue_category_links WHERE category IN sub", String.valueOf(serial))) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    public static Set<Long> loadSelection(Context context) {
        Set<Long> ids = new HashSet<>();
        for (String id : TextUtils.split(Preferences.getInstance().getString(PREF_SELECTION, ""), ",")) {
            // An entry that is not a number throws NumberFormatException.
            ids.add(Long.parseLong(id));
        }
        return ids;
    }

    public static void saveSelection(Context context, Set<Long> ids) {
        // For example, {4, 9} is stored as "4,9" or "9,4", because a HashSet has no order;
        // loadSelection reads either back to the same set.
        Preferences.getInstance().putString(PREF_SELECTION, TextUtils.join(",", ids));
    }

    /** 0 for a top-level category or an unknown one. */
    public static long getParentSerial(long serial) {
        try (Cursor c = query("SELECT parent_serial FROM venue_category WHERE serial = ?", String.valueOf(serial))) {
            // A row with a NULL parent also gives 0, because getLong reads NULL as 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public static String getCategoryName(Context context, long serial) {
        try (Cursor c = query("SELECT name FROM venue_category WHERE serial = ?", String.valueOf(serial))) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The subcategories (type "category") then the venues (type "venue") of the category, by name;
     * with selectedOnly, only the venues of the comma-separated selection. A negative serial is the
     * top level.
     */
    public static Loader<Cursor> createVenueLoader(Context context, long serial, final String selection,
            final boolean selectedOnly) {
        // A negative serial is raised to 0, so -1 lists the top level.
        final String category = String.valueOf(Math.max(serial, 0));
        // Subcategories are never filtered; venues are filtered only when the third argument is
        // "1". The selection is wrapped in commas and matched with LIKE: "4,19" becomes ",4,19,",
        // which holds ",4," and ",19," but not ",1,". Rows sort by type first, and "category"
        // comes before "venue".
        return new EntityLoader(context, () -> query("SELECT serial AS _id, name, 'category' AS type"
                + " FROM venue_category WHERE parent_serial = ?"
                + " UNION ALL SELECT v.serial, v.name, 'venue' FROM venue v"
                + " JOIN venue_category_links l ON l.venue = v.serial WHERE l.category = ?"
                + " AND (? = '0' OR (',' || ? || ',') LIKE ('%,' || v.serial || ',%'))"
                + " ORDER BY type, name", category, category, selectedOnly ? "1" : "0", selection));
    }

    /** Whether the map filter offers no favourites here. */
    public static boolean isFavoritesDisabled(Context context) {
        // Read from the app settings, false when unset.
        return Settings.getBoolean("CONFIG_map_filter_favorites_disabled", false);
    }

    private static Cursor query(String sql, String... args) {
        // Both tables are ensured before every query, so callers need no setup step.
        CATEGORIES.ensure();
        LINKS.ensure();
        return DatabaseHelper.getDatabase().rawQuery(sql, args);
    }
}
