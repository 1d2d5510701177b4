/*
 * Swaps a message for one built from its data handler's result. The router picks the handler, and
 * the handler's data turns into a compound message; the result is always one message, emitted as a
 * flowable.
 */
package app.bot.session

import app.bot.action.BotMessageRouter
import app.bot.message.BotMessage
import app.bot.message.asCompoundMessage
import app.bot.message.buildNew
import app.bot.pipeline.Bot
import io.reactivex.Flowable
import java.util.Calendar

/**
 * Turns a message whose action has a data handler into a compound message with the handler's data.
 */
class MessageStatusStage(private val registry: BotMessageRouter) {

    /**
     * A handler that gives no data yields a simple message with its errorHint, a failing one a
     * simple message with its errorMessage. Without a handler the message passes unchanged.
     */
    fun process(message: BotMessage, bot: Bot): Flowable<BotMessage> = registry.findHandlers(message)
        .flatMap { handler ->
            val calendar = Calendar.getInstance()
            // switchIfEmpty and onErrorResumeNext come after map, so an empty or failing handler
            // still yields exactly one message; both fallbacks are built with the same calendar
            // instance.
            handler.handle(message)
                .map { message.asCompoundMessage(it) }
                .switchIfEmpty(message.buildNew(calendar, handler.errorHint))
                .onErrorResumeNext(message.buildNew(calendar, handler.errorMessage))
        }
        .defaultIfEmpty(message)
        .toFlowable()
}
