/*
 * Reads bot actions and suggestions from two tables, which are created on construction. Both read
 * methods defer their query until subscription, so each subscriber sees the current rows. They
 * share one helper that binds a single id and returns each row as strings.
 */
package app.core.modules.conversation.bot.message;

import android.net.Uri;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.bot.message.BotAction;
import app.bot.message.BotActionStore;
import app.bot.message.BotMessage;
import app.bot.message.BotUtil;
import app.bot.message.EmptyPayload;
import io.reactivex.Flowable;

/**
 * Keeps the bots' actions (bot_action: id, intent, uri) and suggestions (bot_suggestion: bot_id,
 * text, position) in the user database. Without a database it holds none.
 */
public class SqlBotActionStore implements BotActionStore {
    private final SQLiteDatabase database;

    public SqlBotActionStore(SQLiteDatabase database) {
        this.database = database;
        if (database != null) {
            // IF NOT EXISTS lets the store be built again on the same database while keeping its
            // rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS bot_action (id INTEGER NOT NULL, intent TEXT NOT NULL, uri TEXT NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS bot_suggestion (bot_id INTEGER NOT NULL, text TEXT NOT NULL, position INTEGER NOT NULL DEFAULT 0)");
        }
    }

    @Override
    public Actions getAction(long id) {
        // The lambda is the single method of Actions; defer runs the query on each subscription,
        // not when getAction is called.
        return () -> Flowable.defer(() -> {
            List<BotAction> actions = new ArrayList<>();
            // Ordering by rowid gives actions in insertion order; each row becomes a BotAction of
            // the id, intent and parsed Uri.
            for (String[] row : query("SELECT intent, uri FROM bot_action WHERE id = ? ORDER BY rowid", id, 2)) {
                actions.add(new BotAction(id, row[0], Uri.parse(row[1])));
            }
            return Flowable.fromIterable(actions);
        });
    }

    @Override
    public Flowable<BotMessage> loadSuggestions(String recipientGuid, long botId, boolean shuffled) {
        return Flowable.defer(() -> {
            List<String[]> rows = query("SELECT text FROM bot_suggestion WHERE bot_id = ? ORDER BY position", botId, 1);
            // Shuffles the list in place after it was read in position order, so shuffled results
            // ignore position.
            if (shuffled) {
                Collections.shuffle(rows);
            }
            List<BotMessage> suggestions = new ArrayList<>();
            // All suggestions of one load share this time as both received and sent timestamp, and
            // each gets a fresh random guid.
            Date now = new Date();
            for (String[] row : rows) {
                suggestions.add(new BotMessage(BotUtil.randomId(), "success", "suggestion", null, now, now,
                        recipientGuid, BotUtil.getBotGuid(botId), row[0], new EmptyPayload(), null, null, null));
            }
            return Flowable.fromIterable(suggestions);
        });
    }

    private List<String[]> query(String sql, long id, int columns) {
        List<String[]> rows = new ArrayList<>();
        if (database == null) {
            return rows;
        }
        // The cursor is closed by try-with-resources even when reading fails; the id is bound as
        // its decimal string.
        try (Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)})) {
            while (cursor.moveToNext()) {
                String[] row = new String[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
