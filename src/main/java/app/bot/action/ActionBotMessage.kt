/*
 * Carries a bot message whose payload is a Uri, implementing BotMessage with all fields set at
 * construction; being a data class, its equals, hashCode, copy and toString come from the
 * constructor parameters.
 */
package app.bot.action

import android.net.Uri
import app.bot.pipeline.SuggestionItem
import java.util.Date

data class ActionBotMessage(override val guid: String,
                            override val messageStatus: String,
                            override val intent: String?,
                            override val receivedTimestamp: Date,
                            override val sentTimestamp: Date,
                            override val recipientGuid: String,
                            override val senderGuid: String,
                            override val text: String?,
                            val data: Uri,
                            override val conversationId: String?,
                            override val context: String?,
                            override val additionalContent: List<SuggestionItem>?) : BotMessage<Uri> {

    /**
     * Always "action"; being declared in the body, it is left out of the data-class equals,
     * hashCode and copy.
     */
    override val type: String = "action"
}
