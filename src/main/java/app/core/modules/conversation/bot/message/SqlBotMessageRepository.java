/*
 * Maps messages to bot_message rows and back. save writes every column and replaces the row with
 * the same guid, or inserts a new one. load and find share one query helper that orders by id
 * descending and rebuilds each payload from the type column.
 */
package app.core.modules.conversation.bot.message;

import android.content.ContentValues;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.bot.message.ActionBotMessageData;
import app.bot.message.BotMessage;
import app.bot.message.BotPayload;
import app.bot.message.EmptyPayload;
import app.bot.message.EntityList;
import app.bot.pipeline.Bot;
import app.bot.data.BotMessageCodec;
import io.reactivex.Flowable;

/**
 * Keeps the messages in the bot_message table; timestamps are stored as epoch milliseconds and
 * the additional content through the codec.
 */
public class SqlBotMessageRepository implements BotMessageRepository {
    private static final String TABLE = "bot_message";
    /**
     * Appended as LIMIT after ORDER BY id DESC, so the page holds the highest ids.
     */
    private static final int PAGE = 50;

    private final SQLiteDatabase database;
    private final BotMessageCodec codec;

    public SqlBotMessageRepository(SQLiteDatabase database, BotMessageCodec codec) {
        this.database = database;
        this.codec = codec;
    }

    @Override
    public Flowable<BotMessage> load(String userGuid, Bot bot, boolean latestPage) {
        // The four args fill the two placeholder pairs, user to bot and then bot to user, so both
        // directions of the conversation are read.
        return Flowable.defer(() -> Flowable.fromIterable(query(
                "(recipient_id = ? AND sender_id = ?) OR (recipient_id = ? AND sender_id = ?)",
                new String[]{userGuid, bot.getGuid(), bot.getGuid(), userGuid},
                latestPage ? " LIMIT " + PAGE : "")));
    }

    @Override
    public synchronized BotMessage save(BotMessage message) {
        ContentValues values = new ContentValues();
        values.put("guid", message.getGuid());
        values.put("request_status", message.getRequestStatus());
        values.put("type", message.getType());
        values.put("intent", message.getIntent());
        // Stored as the decimal string of getTime(), e.g. 1000 ms becomes "1000"; toDate parses it
        // back.
        values.put("received_timestamp", String.valueOf(message.getReceivedTimestamp().getTime()));
        values.put("sent_timestamp", String.valueOf(message.getSentTimestamp().getTime()));
        values.put("recipient_id", message.getRecipientGuid());
        values.put("sender_id", message.getSenderGuid());
        values.put("text", message.getText());
        // The payload writes its own text; toPayload chooses the class that reads it back from the
        // type column.
        values.put("data", message.getData().serialize());
        values.put("conversation_id", message.getConversationId());
        values.put("context", message.getContext());
        values.put("additional_content", codec.encode(message.getAdditionalContent()));
        // update reports how many rows changed. Zero means no row has this guid, so the message is
        // inserted and returned with the new row id; otherwise the row is read again so the result
        // carries its existing id.
        if (database.update(TABLE, values, "guid = ?", new String[]{message.getGuid()}) == 0) {
            return new BotMessage(database.insert(TABLE, null, values), message);
        }
        return find(message.getGuid());
    }

    @Override
    public void updateStatus(String guid, String status) {
        ContentValues values = new ContentValues();
        values.put("request_status", status);
        database.update(TABLE, values, "guid = ?", new String[]{guid});
    }

    @Override
    public BotMessage find(String guid) {
        List<BotMessage> found = query("guid = ?", new String[]{guid}, "");
        // query orders by id descending, so with several matches the highest id wins; no match
        // gives null.
        return found.isEmpty() ? null : found.get(0);
    }

    private List<BotMessage> query(String where, String[] args, String limit) {
        List<BotMessage> messages = new ArrayList<>();
        // where and limit are joined into the SQL text while values go through args; the column
        // order here fixes the cursor indexes read below.
        try (Cursor cursor = database.rawQuery("SELECT id, guid, request_status, type, intent, received_timestamp, "
                + "sent_timestamp, recipient_id, sender_id, text, data, conversation_id, context, additional_content "
                + "FROM bot_message WHERE " + where + " ORDER BY id DESC" + limit, args)) {
            while (cursor.moveToNext()) {
                // Read first because both the constructor and toPayload need the type.
                String type = cursor.getString(3);
                messages.add(new BotMessage(cursor.getLong(0), cursor.getString(1), cursor.getString(2), type,
                        cursor.getString(4), toDate(cursor.getString(5)), toDate(cursor.getString(6)),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9),
                        toPayload(type, cursor.getString(10)), cursor.getString(11), cursor.getString(12),
                        codec.decode(cursor.getString(13))));
            }
        }
        return messages;
    }

    private static Date toDate(String millis) {
        // A null column gives time 0, the epoch; a non-numeric string makes parseLong throw.
        return new Date(millis == null ? 0 : Long.parseLong(millis));
    }

    private static BotPayload toPayload(String type, String data) {
        BotPayload payload;
        // "action" maps to the Uri payload, "compound" to EntityList, and anything else, including
        // a null type, to EmptyPayload.
        if ("action".equals(type)) {
            payload = new ActionBotMessageData();
        } else if ("compound".equals(type)) {
            payload = new EntityList();
        } else {
            payload = new EmptyPayload();
        }
        // Null or empty data leaves the payload as constructed, e.g. an action message with empty
        // data keeps Uri.EMPTY.
        if (data != null && !data.isEmpty()) {
            payload.setPayload(data);
        }
        return payload;
    }
}
