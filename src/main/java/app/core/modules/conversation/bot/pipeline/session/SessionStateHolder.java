/*
 * Caches resolved sessions by id in a map shared by resolve and onReset, both synchronized on the
 * holder. resolve walks the payload's session entities, takes each one from the cache or loads it
 * from the content database, and returns them in entity order.
 */
package app.core.modules.conversation.bot.pipeline.session;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ListObject;
import com.selbero.azimov.util.Navigator;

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

    /**
     * Only sessions that were found are stored, so a missing row is looked up again on every
     * resolve.
     */
    private final Map<Long, SessionBotResult> sessions = new HashMap<>();

    public SessionStateHolder(BotConfigSource config) {
    }

    @Override
    public synchronized List<ResponseItem> resolve(String intent, BotPayload payload) {
        List<ResponseItem> results = new ArrayList<>();
        // The cast assumes compound data; any other BotPayload throws ClassCastException.
        for (CompoundDataItem item : ((BotMessageData) payload).getEntitiesByType(EntityType.SESSION)) {
            SessionBotResult session = sessions.containsKey(item.getId()) ? sessions.get(item.getId()) : load(item.getId());
            if (session != null) {
                // Putting a loaded session fills the cache, e.g. a second resolve of id 5 skips
                // the database.
                sessions.put(item.getId(), session);
                results.add(session);
            }
        }
        return results;
    }

    // A session without a start time is TBA.
    private static SessionBotResult load(long serial) {
        ListObject session = (ListObject) DataObject.find("event_type", serial);
        if (session == null) {
            return null;
        }
        String picture = session.getStringValue("picture_url");
        // The TBA flag is true exactly when startTime is null; the picture Uri is parsed only when
        // the column has a value.
        return new SessionBotResult(serial, session.name(), session.startTime(), session.endTime(),
                session.getStringValue("location"), picture == null ? null : Uri.parse(picture),
                Navigator.detailsUri(session), session.startTime() == null);
    }

    @Override
    public synchronized void onReset() {
        // Clearing makes the next resolve reload every session from the database.
        sessions.clear();
    }
}
