package app.bot.action

import app.bot.pipeline.SuggestionItem
import java.util.Date

/**
 * A message with no data of its own, of any type.
 */
data class RecordedMessage(override val guid: String,
                           override val type: String,
                           override val messageStatus: String,
                           override val intent: String?,
                           override val receivedTimestamp: Date,
                           override val sentTimestamp: Date,
                           override val recipientGuid: String,
                           override val senderGuid: String,
                           override val text: String?,
                           override val conversationId: String?,
                           override val context: String?,
                           override val additionalContent: List<SuggestionItem>?) : BotMessage<Unit>
