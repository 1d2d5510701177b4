/*
 * Contract for handlers that turn a bot message into at most one typed payload, with error texts.
 */
package app.bot.action

import app.bot.message.BotMessage
import app.bot.message.BotPayload
import io.reactivex.Maybe

interface BotActionHandler<T : BotPayload> {

    val errorMessage: String

    val errorHint: String

    fun handle(botMessage: BotMessage): Maybe<T>
}
