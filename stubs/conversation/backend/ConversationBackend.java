/*
 * Reads the intent table afresh on every query, when the returned Flowable is subscribed, and
 * emits one response; a missing file or malformed entry ends it with an error. Matching is on
 * whole words after runs of other characters become spaces, so "Where's lunch?" becomes " where s
 * lunch " and matches keyword "lunch" but not "lun".
 */
package conversation.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bot.message.BotQuery;
import app.bot.message.BotResponse;
import app.bot.message.CompoundDataItem;
import app.bot.message.EntityList;
import app.bot.message.EntityType;
import app.bot.message.FailedResponse;
import app.bot.message.BotResponseImpl;
import app.bot.data.BotMessageJsonCodec;
import app.bot.data.BotSerializable;
import io.reactivex.Flowable;

/**
 * Stands in for the conversation back end that answers the bot's queries. Each reply is computed
 * from the query against the keyword-to-intent table bot/intents.json in the data folder (system
 * property backend.data, default stubs/data): the first entry with a keyword among the query's
 * words gives the intent, the reply text ({query} and {keyword} filled in) and, in the back end's
 * wire format, the additional content; a query with no keyword gets the fallback entry. An entry
 * with "handled": false answers that the query was not handled. An entry with "entities" answers
 * "compound", with an entity of that type for each number in the query. The conversation id is
 * kept from the query, or a new one is made; the context is the intent.
 */
public final class ConversationBackend {

    private ConversationBackend() {
    }

    public static Flowable<BotResponse> respond(BotQuery query) {
        return Flowable.fromCallable(() -> answer(query));
    }

    private static BotResponse answer(BotQuery query) throws IOException, JSONException {
        File file = new File(System.getProperty("backend.data", "stubs/data"), "bot/intents.json");
        JSONObject table = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        String text = query.getQuery() == null ? "" : query.getQuery();
        String words = " " + text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ") + " ";
        JSONObject entry = table.getJSONObject("fallback");
        String keyword = "";
        JSONArray intents = table.getJSONArray("intents");
        for (int i = 0; i < intents.length() && keyword.isEmpty(); i++) {
            JSONArray keywords = intents.getJSONObject(i).getJSONArray("keywords");
            for (int k = 0; k < keywords.length() && keyword.isEmpty(); k++) {
                if (words.contains(" " + keywords.getString(k) + " ")) {
                    entry = intents.getJSONObject(i);
                    keyword = keywords.getString(k);
                }
            }
        }
        if (!entry.optBoolean("handled", true)) {
            return new FailedResponse();
        }
        String intent = entry.getString("intent");
        String reply = entry.getString("text").replace("{query}", text).replace("{keyword}", keyword);
        JSONArray content = entry.optJSONArray("content");
        List<BotSerializable> items = content == null ? null : new BotMessageJsonCodec().decode(content.toString());
        List<CompoundDataItem> entities = new ArrayList<>();
        for (Matcher ids = Pattern.compile("\\d+").matcher(text); entry.has("entities") && ids.find(); ) {
            entities.add(new CompoundDataItem(EntityType.valueOf(entry.getString("entities")), Long.parseLong(ids.group())));
        }
        String conversationId = query.getConversationId() != null ? query.getConversationId() : UUID.randomUUID().toString();
        return new BotResponseImpl(true, new Date(), entry.has("entities") ? "compound" : "simple", intent, null, reply,
                new EntityList(entities), conversationId, intent, items);
    }
}
