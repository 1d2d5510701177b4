/*
 * Gives bots by id and forwards queries to ConversationBackend unless the config is in offline
 * mode.
 */
package app.core.modules.conversation.bot.pipeline;

import app.bot.message.BotQuery;
import app.bot.message.BotResponse;
import app.bot.message.BotUtil;
import app.bot.message.FailedResponse;
import app.bot.pipeline.Bot;
import app.core.modules.conversation.bot.BotComponent;
import conversation.backend.ConversationBackend;
import io.reactivex.Flowable;

/**
 * Asks the conversation back end. In offline mode no query leaves the app and each one fails.
 */
public class ConversationBotClient implements BotClient {
    private final BotComponent component;

    public ConversationBotClient(BotComponent component) {
        this.component = component;
    }

    /**
     * A numeric id names that bot; any other id, such as the last segment of the route /bot, the
     * default bot 0.
     */
    @Override
    public Flowable<Bot> getBot(String id) {
        return Flowable.fromCallable(() -> {
            // "12" gives bot 12 with guid "bot:12", while null, "" or "-3" give 0; a digit string
            // too long for a long makes parseLong throw, so the flowable errors.
            long botId = id != null && id.matches("\\d+") ? Long.parseLong(id) : 0L;
            return new Bot(BotUtil.getBotGuid(botId), botId, null, null);
        });
    }

    @Override
    public Flowable<BotResponse> respond(BotQuery query) {
        if (component.getConfig().isOfflineMode()) {
            // Offline emits one FailedResponse instead of an error, and BotMessageHandler treats
            // it as a failed status.
            return Flowable.just(new FailedResponse());
        }
        return ConversationBackend.respond(query);
    }
}
