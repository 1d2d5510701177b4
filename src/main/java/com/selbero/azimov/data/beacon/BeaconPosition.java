/*
 * Reads the newest stored beacon position within a time window from the beacon_position table,
 * registering the table's schema first. The matching row comes back as a BeaconPosition with
 * public fields.
 */
package com.selbero.azimov.data.beacon;

import android.database.Cursor;

import com.selbero.azimov.db.schema.TableSchema;
import com.selbero.azimov.helper.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;

/**
 * A position of the device that the beacon service worked out from the beacons it saw, as stored
 * in the beacon_position table.
 */
public class BeaconPosition {

    /**
     * Version 1 with no migration statements; the create statement defines the four columns that
     * findLatest reads.
     */
    public static final TableSchema SCHEMA = new TableSchema() {
        @Override
        public List<String> migrationStatements(int fromVersion) {
            return Collections.emptyList();
        }

        @Override
        public String tableName() {
            return "beacon_position";
        }

        @Override
        public int version() {
            return 1;
        }

        @Override
        public String createTableStatement() {
            return "CREATE TABLE beacon_position (time INTEGER, latitude REAL, longitude REAL, level INTEGER)";
        }
    };

    public long time;
    public double latitude;
    public double longitude;
    /**
     * Integer rather than int, so a row without a level can be told apart from level 0.
     */
    public Integer level;

    /**
     * The latest position recorded at or after since and not older than timeoutSeconds, or null.
     */
    public static BeaconPosition findLatest(long since, int timeoutSeconds) {
        DatabaseHelper.registerTable(SCHEMA);
        // The window starts at the later of since and now minus the timeout. With since 0 and a
        // 30-second timeout, the last 30000 ms count; a since inside that window narrows it. The
        // 1000L keeps the product in long, so a large timeout does not overflow int.
        long after = Math.max(since, System.currentTimeMillis() - timeoutSeconds * 1000L);
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT time, latitude, longitude, level FROM beacon_position WHERE time >= ? ORDER BY time DESC LIMIT 1",
                new String[]{String.valueOf(after)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            BeaconPosition position = new BeaconPosition();
            position.time = c.getLong(0);
            position.latitude = c.getDouble(1);
            position.longitude = c.getDouble(2);
            // getInt would read NULL as 0, so isNull is checked first.
            position.level = c.isNull(3) ? null : c.getInt(3);
            return position;
        }
    }
}
