/*
 * Contract for finding, per message, at most one handler for its data and at most one for its
 * action.
 */
package app.bot.action

import app.bot.message.ActionBotMessageData
import app.bot.message.BotMessage
import app.bot.message.BotMessageData
import io.reactivex.Maybe

interface BotMessageRouter {

    fun findHandlers(message: BotMessage): Maybe<BotActionHandler<BotMessageData>>

    fun findActions(message: BotMessage): Maybe<BotActionHandler<ActionBotMessageData>>

}
