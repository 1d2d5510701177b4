/*
 * Turns a message with an intent into an action message by running the handler of the action the
 * registry finds for it.
 */
package app.bot.action

import app.bot.message.BotMessage
import app.bot.message.asActionBotMessage
import app.bot.message.buildNew
import app.bot.pipeline.Bot
import io.reactivex.Flowable
import java.util.Calendar

/**
 * Handles a Bot request with attached action data
 */
class ActionDataProcessor(private val registry: BotMessageRouter,
                          private val calendar: Calendar = Calendar.getInstance())
    : BotMessageProcessor {

    fun processMessage(message: BotMessage, bot: Bot): Flowable<BotMessage> {
        // Compound messages, and those with a null or empty intent, pass through unchanged.
        val isCompound = (message.type == "compound")
        return when {
            // Only process non-compound messages with explicit intent
            !isCompound && !message.intent.isNullOrEmpty() -> loadActionData(message)
            else -> Flowable.just(message)
        }
    }

    /**
     * A handler payload becomes an action message; an empty handler result yields a new message
     * built from errorHint, and a handler error one built from errorMessage; if no action matches,
     * the original message is returned.
     */
    private fun loadActionData(message: BotMessage): Flowable<BotMessage> {
        return registry.findActions(message)
                .flatMap {
                    it.handle(message)
                        .map { payload ->
                            message.asActionBotMessage(payload)
                        }
                        .switchIfEmpty(message.buildNew(calendar, it.errorHint))
                        .onErrorResumeNext(message.buildNew(calendar, it.errorMessage))
                }.defaultIfEmpty(message)
                .toFlowable()
    }

}
