/*
 * Builder assembles SELECT text from a table, columns, a WHERE clause and an ORDER BY. SqlQuery
 * carries that text together with the WHERE arguments for a query call.
 */
package com.selbero.azimov.util;

import android.text.TextUtils;

/**
 * A SELECT statement and the values bound to its ? placeholders.
 */
public class SqlQuery {

    private final String sql;
    private final String[] sqlArgs;

    private SqlQuery(String sql, String[] sqlArgs) {
        this.sql = sql;
        this.sqlArgs = sqlArgs;
    }

    public String toSql() {
        return sql;
    }

    /**
     * Null when the statement has no placeholders.
     */
    public String[] getSqlArgs() {
        return sqlArgs;
    }

    public static class Builder {

        private String table;
        private String[] columns;
        private String where;
        private String[] whereArgs;
        private String orderBy;

        public Builder table(String table) {
            this.table = table;
            return this;
        }

        public Builder columns(String... columns) {
            this.columns = columns;
            return this;
        }

        public Builder where(String where, String... whereArgs) {
            this.where = where;
            // No arguments are stored as null rather than an empty array, as getSqlArgs promises.
            this.whereArgs = whereArgs.length > 0 ? whereArgs : null;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public SqlQuery build() {
            StringBuilder sql = new StringBuilder("SELECT ");
            // table("events").columns("_id", "name").where("pid = ?", "7").orderBy("time_start")
            // gives SELECT _id, name FROM events WHERE pid = ? ORDER BY time_start with arguments
            // {"7"}. With no columns the list is *.
            sql.append(columns == null || columns.length == 0 ? "*" : TextUtils.join(", ", columns));
            // The table, clause and order are copied into the text as written; only whereArgs are
            // bound.
            sql.append(" FROM ").append(table);
            if (!TextUtils.isEmpty(where)) {
                sql.append(" WHERE ").append(where);
            }
            if (!TextUtils.isEmpty(orderBy)) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            return new SqlQuery(sql.toString(), whereArgs);
        }
    }
}
