package app.core.modules.conversation.bot.pipeline;

import app.bot.action.BotMessage;
import app.bot.pipeline.Bot;
import io.reactivex.Flowable;

/**
 * The conversation with a bot. Each message sent starts an exchange: one hot stream that replays
 * the sent message and its status changes, then the bot's replies, and completes.
 */
public interface MessageHandler {

    /**
     * Emits the exchange it starts.
     */
    Flowable<Flowable<BotMessage>> sendMessage(String sessionId, Bot bot, String text);

    /**
     * Opens the action of the stored action message with the guid; emits no exchange.
     */
    Flowable<Flowable<BotMessage>> sendAction(String sessionId, Bot bot, String messageId);

    /**
     * Every exchange started from now on.
     */
    Flowable<Flowable<BotMessage>> observeResponses();
}
