/*
 * Describes one versioned table to DatabaseHelper: its name, its create statement, its current
 * version, and the statements that step it up from an older version.
 */
package com.selbero.azimov.db.schema;

import java.util.List;

/**
 * A table that DatabaseHelper.registerTable creates, or migrates when the version it recorded for
 * the table is lower than version().
 */
public interface TableSchema {

    /**
     * The statements that bring the table from the given version to version(), or null when there
     * is no step from that version.
     */
    List<String> migrationStatements(int fromVersion);

    String tableName();

    int version();

    String createTableStatement();
}
