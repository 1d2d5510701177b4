/*
 * Keeps one table's name and CREATE statement as a schema at version 1, and hands it to the
 * database helper the first time ensure() runs. Code that queries the table calls ensure() first,
 * as IndexItem's loader and DataObject.find do.
 */
package com.selbero.azimov.model;

import com.selbero.azimov.db.schema.TableSchema;
import com.selbero.azimov.helper.database.DatabaseHelper;

import java.util.List;

/**
 * A content table of the main database, created the first time it is used.
 */
public class ContentTable implements TableSchema {

  private final String name;
  private final String create;
  private boolean registered;

  public ContentTable(String name, String create) {
    this.name = name;
    this.create = create;
  }

  /**
   * The flag and the lock together make registration happen once per instance, even when two
   * threads use the table at the same moment. Every later call returns without touching the
   * helper.
   */
  public synchronized void ensure() {
    if (!registered) {
      DatabaseHelper.registerTable(this);
      registered = true;
    }
  }

  @Override
  public List<String> migrationStatements(int fromVersion) {
    return null;
  }

  @Override
  public String tableName() {
    return name;
  }

  @Override
  public int version() {
    return 1;
  }

  @Override
  public String createTableStatement() {
    return create;
  }
}
