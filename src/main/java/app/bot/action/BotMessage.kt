/*
 * Declares the read-only properties a bot chat message carries: ids, type, sender and recipient,
 * sent and received times, optional text and suggestion items, conversation, context, status and
 * intent.
 */
package app.bot.action

import app.bot.pipeline.SuggestionItem
import java.util.Date

/**
 * A generic Bot Message
 */
interface BotMessage<T> {
    val guid: String
    val type: String
    val sentTimestamp: Date
    val receivedTimestamp: Date
    val recipientGuid: String
    val senderGuid: String
    val text: String?
    val additionalContent: List<SuggestionItem>?

    val conversationId: String?
    val context: String?
    val messageStatus: String
    val intent: String?

    companion object Marker
}
