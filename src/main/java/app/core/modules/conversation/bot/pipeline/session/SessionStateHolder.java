package app.core.modules.conversation.bot.pipeline.session;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.helper.database.DatabaseHelper;

import app.bot.message.BotMessageData;
import app.bot.message.BotPayload;
import app.bot.message.CompoundDataItem;
import app.bot.message.EntityType;
import app.bot.session.ResponseItem;
import app.bot.session.SessionBotResult;
import app.core.modules.conversation.bot.BotConfigSource;

/**
 * Resolves the session entities of a compound message's data to the schedule's session rows
 * (event_type) of the content database. An entity with no row is left out. Resolved sessions are
 * kept until the next reset.
 */
public class SessionStateHolder implements SessionStateSource, ResetNotifier.Listener {

    private final Map<Long, SessionBotResult> sessions = new HashMap<>();

    public SessionStateHolder(BotConfigSource config) {
    }

    @Override
    public synchronized List<ResponseItem> resolve(String intent, BotPayload payload) {
        List<ResponseItem> results = new ArrayList<>();
        for (CompoundDataItem item : ((BotMessageData) payload).getEntitiesByType(EntityType.SESSION)) {
            SessionBotResult session = sessions.containsKey(item.getId()) ? sessions.get(item.getId()) : load(item.getId());
            if (session != null) {
                sessions.put(item.getId(), session);
                results.add(session);
            }
        }
        return results;
    }

    // A session without a start time is TBA.
    private static SessionBotResult load(long serial) {
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery(
                "SELECT name, time_start, time_end, location, picture_url FROM event_type WHERE serial = ?",
                new String[]{String.valueOf(serial)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Date start = c.isNull(1) ? null : new Date(c.getLong(1));
            Date end = c.isNull(2) ? null : new Date(c.getLong(2));
            return new SessionBotResult(serial, c.getString(0), start, end, c.getString(3),
                    c.isNull(4) ? null : Uri.parse(c.getString(4)),
                    Uri.parse("/details").buildUpon().appendQueryParameter("type", "event_type")
                            .appendQueryParameter("serial", String.valueOf(serial)).build(),
                    start == null);
        }
    }

    @Override
    public synchronized void onReset() {
        sessions.clear();
    }
}
