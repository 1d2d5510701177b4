/*
 * Adapts one stored action into a handler: handle ignores the incoming message and always emits a
 * single ActionBotMessageData with the action's uri.
 */
package app.bot.action

import app.bot.message.ActionBotMessageData
import app.bot.message.BotAction
import app.bot.message.BotMessage
import app.core.modules.conversation.bot.BotConfigSource
import io.reactivex.Maybe

class ActionBotMessageHandler(
    private val action: BotAction,
    config: BotConfigSource
) : BotActionHandler<ActionBotMessageData> {

    /**
     * Both error texts are read once, when the handler is built.
     */
    override val errorMessage: String = config.getInvalidActionMessage()
    override val errorHint: String = config.getInvalidActionMessage()

    override fun handle(botMessage: BotMessage) = Maybe.just(
        ActionBotMessageData(action.uri)
    )
}
