/*
 * Adds bot lookup by id to the query answering of BotResponder, so one client serves both.
 */
package app.core.modules.conversation.bot.pipeline;

import app.bot.message.BotResponder;
import app.bot.pipeline.Bot;
import io.reactivex.Flowable;

/**
 * The client of the bot back end: the bots, and their answers to queries.
 */
public interface BotClient extends BotResponder {

    Flowable<Bot> getBot(String id);
}
