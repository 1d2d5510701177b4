/*
 * Persists bot conversation messages: load reads one conversation, save writes a whole message by
 * guid, updateStatus changes only the request status, and find fetches one message.
 */
package app.core.modules.conversation.bot.message;

import app.bot.message.BotMessage;
import app.bot.pipeline.Bot;
import io.reactivex.Flowable;

/**
 * The stored messages of the conversations with the bots.
 */
public interface BotMessageRepository {

    /**
     * The messages between the user and the bot, newest first; with latestPage only the newest 50.
     */
    Flowable<BotMessage> load(String userGuid, Bot bot, boolean latestPage);

    /**
     * Stores the message in place of the one with the same guid, if any, and returns it with its
     * row id.
     */
    BotMessage save(BotMessage message);

    void updateStatus(String guid, String status);

    /**
     * The message with the guid, or null.
     */
    BotMessage find(String guid);
}
