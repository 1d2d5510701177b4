/*
 * A compound message carried together with the list of entities it resolved to, as a BotMessage
 * whose data type is a list of ResponseItem. Every property except type is set through the
 * constructor.
 */
package app.bot.session

import app.bot.action.BotMessage
import app.bot.pipeline.SuggestionItem
import java.util.Date

/**
 * Compound message whose data is the list of entities it resolved to.
 */
data class CompoundResponse(override val guid: String,
                            override val messageStatus: String,
                            override val intent: String?,
                            override val receivedTimestamp: Date,
                            override val sentTimestamp: Date,
                            override val recipientGuid: String,
                            override val senderGuid: String,
                            override val text: String?,
                            val data: List<ResponseItem>,
                            override val conversationId: String?,
                            override val context: String?,
                            override val additionalContent: List<SuggestionItem>?) : BotMessage<List<ResponseItem>> {

    /**
     * Fixed instead of passed in, so every instance carries the "compound" string that
     * SqlBotMessageRepository reads back as an entity list payload.
     */
    override val type: String = "compound"
}
