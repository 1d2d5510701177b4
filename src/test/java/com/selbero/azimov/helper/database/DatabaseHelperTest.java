/*
 * Checks DatabaseHelper.registerTable against the main.db file on disk. The first call creates
 * bot_message and records version 3 in user_table_info. After the test rebuilds the table by hand
 * as version 2 with one row, a second call migrates it, keeping the row and adding an
 * additional_content column. A second connection on the same file lets the test read and rewrite
 * the schema directly.
 */
package com.selbero.azimov.helper.database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.bot.message.BotMessageMigration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void registerTableCreatesAMissingTableAndMigratesAnOlderOne() {
        // Called first so the helper has created main.db and user_table_info before the test opens
        // the file itself.
        DatabaseHelper.getDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("main.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String version = "SELECT version FROM user_table_info WHERE name = 'bot_message'";

        DatabaseHelper.registerTable(BotMessageMigration.INSTANCE);
        assertEquals(3, DatabaseUtils.longForQuery(db, version, null));

        // Back to a version 2 table, without additional_content, holding one row
        db.execSQL("DROP TABLE bot_message");
        db.execSQL("CREATE TABLE bot_message (id INTEGER PRIMARY KEY, guid TEXT, request_status TEXT, type TEXT,"
                + " intent TEXT, received_timestamp TEXT, sent_timestamp TEXT, recipient_id TEXT, sender_id TEXT,"
                + " text TEXT, data TEXT, conversation_id TEXT, context TEXT)");
        db.execSQL("INSERT INTO bot_message (guid, request_status, recipient_id, sender_id, text, conversation_id)"
                + " VALUES ('g1', 'SENT', 'bot', 'me', 'hello', 'c1')");
        // Lowering the recorded version is what makes the next registerTable run the migration
        // from version 2 instead of treating the table as current.
        db.execSQL("UPDATE user_table_info SET version = 2 WHERE name = 'bot_message'");

        DatabaseHelper.registerTable(BotMessageMigration.INSTANCE);
        // The old row must survive with its conversation_id intact and with the new column null.
        assertEquals("c1", DatabaseUtils.stringForQuery(db,
                "SELECT conversation_id FROM bot_message WHERE guid = 'g1' AND additional_content IS NULL", null));
        assertEquals(3, DatabaseUtils.longForQuery(db, version, null));
        db.close();
    }
}
