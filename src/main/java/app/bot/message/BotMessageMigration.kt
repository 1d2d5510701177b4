/*
 * Describes the bot_message table schema at version 3 and the SQL statements that bring older
 * versions up to it. migrationStatements picks a list by the stored version. Versions 1 and 2
 * rebuild the table through a temporary copy so existing rows survive, while version 0 discards
 * the table and recreates it empty.
 */
package app.bot.message

import com.selbero.azimov.db.schema.TableSchema

/**
 * Defines migration steps for updates to the 'bot_message' table.
 */
object BotMessageMigration : TableSchema {

    /**
     * Column names of the 'bot_message' table.
     */
    @JvmField
    val columns = arrayOf(
            "id", "guid", "request_status", "type", "intent", "received_timestamp",
            "sent_timestamp", "recipient_id", "sender_id", "text", "data", "conversation_id",
            "context", "additional_content"
        )

    // Trims the indent of a SQL statement and joins its lines with spaces
    private fun String.collapse(): String = trimIndent().replace("\n", " ")


    /**
     * Drops the table and creates it again at the current schema, so all existing rows are lost.
     */
    private val dropStatements: List<String>
        get() = arrayListOf(
            "DROP TABLE 'bot_message'",
            createTableStatement()
        )

    /**
     * Copies the eleven version 1 columns, so conversation_id, context and additional_content take
     * their NULL defaults.
     */
    private val copyV1Columns: List<String>
        get() = rebuildTableStatements(
            """
            INSERT INTO "bot_message" ("id", "guid", "request_status", "type", "intent", "received_timestamp", "sent_timestamp", "recipient_id", "sender_id", "text", "data")
            SELECT "id", "guid", "request_status", "type", "intent", "received_timestamp", "sent_timestamp", "recipient_id", "sender_id", "text", "data" FROM "bot_message_TMP"
            """.collapse()
        )

    /**
     * Copies the thirteen version 2 columns, leaving additional_content at its NULL default.
     */
    private val copyV2Columns: List<String>
        get() = rebuildTableStatements(
            """
            INSERT INTO "bot_message" ("id", "guid", "request_status", "type", "intent", "received_timestamp", "sent_timestamp", "recipient_id", "sender_id", "text", "data", "conversation_id", "context")
            SELECT "id", "guid", "request_status", "type", "intent", "received_timestamp", "sent_timestamp", "recipient_id", "sender_id", "text", "data", "conversation_id", "context" FROM "bot_message_TMP";
            """.collapse()
        )

    /**
     * Any version other than 0, 1 or 2, including the current version 3, returns null.
     */
    override fun migrationStatements(fromVersion: Int): List<String>? {
        return when (fromVersion) {
            0 -> dropStatements
            1 -> copyV1Columns
            2 -> copyV2Columns
            else -> null
        }
    }

    override fun tableName(): String {
        return "bot_message"
    }

    override fun version(): Int {
        return 3
    }

    override fun createTableStatement(): String {
        return """
            CREATE TABLE "bot_message" (
            "id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,
            "guid" TEXT NOT NULL UNIQUE,
            "request_status" TEXT NOT NULL,
            "type" TEXT,
            "intent" TEXT,
            "received_timestamp" TEXT,
            "sent_timestamp" TEXT,
            "recipient_id" TEXT NOT NULL,
            "sender_id" TEXT NOT NULL,
            "text" TEXT NOT NULL,
            "data" TEXT,
            "conversation_id" TEXT DEFAULT NULL,
            "context" TEXT DEFAULT NULL,
            "additional_content" TEXT DEFAULT NULL
            )""".collapse()
    }

    // Sequence of SQLite statements to rebuild the table
    private fun rebuildTableStatements(insertStatement: String): List<String> {
        // The rename must come first because the new table reuses the name, and the temporary
        // table is dropped only after the insert has copied its rows. For example, from version 1
        // it renames to bot_message_TMP, creates the 14-column table, copies 11 columns, then
        // drops bot_message_TMP.
        return arrayListOf(
            "ALTER TABLE '${tableName()}' RENAME TO '${tableName()}_TMP'",
            createTableStatement(),
            insertStatement,
            "DROP TABLE '${tableName()}_TMP'"
        )
    }
}
