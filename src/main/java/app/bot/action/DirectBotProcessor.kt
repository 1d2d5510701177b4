/*
 * Emits a message as a one-item Flowable: action, compound, tile and suggestion messages pass
 * unchanged, and any other type is converted to a simple message.
 */
package app.bot.action

import app.bot.message.BotMessage
import app.bot.message.asSimpleBotMessage
import app.bot.pipeline.Bot
import io.reactivex.Flowable
import io.reactivex.Single

class DirectBotProcessor : BotMessageProcessor {

    fun process(message: BotMessage, bot: Bot): Flowable<BotMessage> = Single.create<BotMessage> {
        it.onSuccess(when (message.type) {
            "action",
            "compound",
            "tile",
            "suggestion" -> message
            else -> message.asSimpleBotMessage()
        })
    }.toFlowable()

}
