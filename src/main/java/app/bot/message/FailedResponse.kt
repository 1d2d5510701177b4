/*
 * Response for an unhandled query: isHandled is false and the text is null, so BotMessageFactory
 * emits no message; the timestamp is fixed at construction.
 */
package app.bot.message

import app.bot.data.BotSerializable
import java.util.Date

class FailedResponse : BotResponse {
    override val isHandled = false
    override val timestamp = Date()
    override val type = "failed"
    override val intent = null
    override val text = null
    override val data = EmptyPayload()
    override val context = null
    override val conversationId = null
    override val additionalContent: List<BotSerializable>? = null
}
