package app.core.modules.conversation.bot.pipeline.session;

import java.util.List;

import app.bot.message.BotPayload;
import app.bot.session.ResponseItem;

/**
 * Resolves the entities of a compound message's data into the items the chat shows.
 */
public interface SessionStateSource {

    /**
     * Never null; empty when nothing resolves.
     */
    List<ResponseItem> resolve(String intent, BotPayload payload);
}
