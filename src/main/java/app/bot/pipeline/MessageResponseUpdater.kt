/*
 * Contract for producing an updated message from its bot response.
 */
package app.bot.pipeline

import app.bot.action.BotMessage
import app.bot.message.BotResponse

interface MessageResponseUpdater {

    fun updateMessage(original: BotMessage<*>, response: BotResponse): BotMessage<*>

}
