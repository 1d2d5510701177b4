/*
 * Function from a bot to a transformer of its message stream.
 */
package app.bot.pipeline

import app.bot.message.BotMessage
import io.reactivex.FlowableTransformer

interface MessageStreamTransformer : (Bot) -> FlowableTransformer<BotMessage, BotMessage>
