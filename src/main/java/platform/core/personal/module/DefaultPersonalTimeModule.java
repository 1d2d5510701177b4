/*
 * Inserts and deletes rows of the personal_time table through the shared DatabaseHelper, and
 * registers the table schema with the helper before every write. meeting_type is never written, so
 * each saved row takes the column's default. The product argument is not kept.
 */
package platform.core.personal.module;

import android.content.ContentValues;

import com.selbero.azimov.db.schema.TableSchema;
import com.selbero.azimov.helper.database.DatabaseHelper;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import belbelor.app.PersonalTimesAppComponent;
import platform.core.product.BaseProduct;

/**
 * Keeps the user's personal times in the personal_time table of the main database, as meetings
 * of the type "personal_time" (times in milliseconds).
 */
public class DefaultPersonalTimeModule implements PersonalTimesAppComponent {

    /**
     * Version 1 with no migration steps: migrationStatements returns an empty list for any earlier
     * version.
     */
    public static final TableSchema SCHEMA = new TableSchema() {
        @Override
        public List<String> migrationStatements(int fromVersion) {
            return Collections.emptyList();
        }

        @Override
        public String tableName() {
            return "personal_time";
        }

        @Override
        public int version() {
            return 1;
        }

        @Override
        public String createTableStatement() {
            // _id is the AUTOINCREMENT key that savePersonalTime returns and removePersonalTime
            // matches; times are stored as epoch milliseconds.
            return "CREATE TABLE personal_time (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time_start INTEGER, "
                    + "time_end INTEGER, location TEXT, description TEXT, meeting_type TEXT DEFAULT 'personal_time')";
        }
    };

    public DefaultPersonalTimeModule(BaseProduct product) {
    }

    @Override
    public long savePersonalTime(String title, Date start, Date end, String location, String description) {
        DatabaseHelper.registerTable(SCHEMA);
        ContentValues values = new ContentValues();
        values.put("name", title);
        // A null start or end throws NullPointerException here, before any row is written.
        values.put("time_start", start.getTime());
        values.put("time_end", end.getTime());
        values.put("location", location);
        values.put("description", description);
        // insert returns the new row's _id, or -1 when the insert fails.
        return DatabaseHelper.getDatabase().insert("personal_time", null, values);
    }

    @Override
    public boolean removePersonalTime(long serial) {
        DatabaseHelper.registerTable(SCHEMA);
        // The serial is bound as a string argument; the result is true only when a row was
        // deleted, so an unknown or already removed serial gives false.
        return DatabaseHelper.getDatabase().delete("personal_time", "_id = ?", new String[]{String.valueOf(serial)}) > 0;
    }
}
