/*
 * Fields a bot response supplies; BotMessageFactory copies them into a message only when isHandled
 * is true and the text is non-empty.
 */
package app.bot.message

import app.bot.data.BotSerializable
import java.util.Date

interface BotResponse {
    val timestamp: Date
    val text: String?
    val conversationId: String?
    val additionalContent: List<BotSerializable>?
    val context: String?
    val data: BotPayload
    val type: String
    val isHandled: Boolean
    val intent: String?
}
