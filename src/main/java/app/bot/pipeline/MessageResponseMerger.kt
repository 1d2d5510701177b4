/*
 * Stamps a bot message with its response's outcome: a handled response gives status "success", any
 * other gives "failed". CompoundResponse and ActionBotMessage keep their own type through copy.
 */
package app.bot.pipeline

import app.bot.action.ActionBotMessage
import app.bot.action.BotMessage
import app.bot.action.RecordedMessage
import app.bot.message.BotResponse
import app.bot.session.CompoundResponse

class MessageResponseMerger : MessageResponseUpdater {

    override fun updateMessage(original: BotMessage<*>, response: BotResponse): BotMessage<*> {

        val status = if (response.isHandled) {
            "success"
        } else {
            "failed"
        }

        // Any other message type comes back as a RecordedMessage, so an unhandled reply to one
        // yields a RecordedMessage marked "failed".
        return when (original) {
            is CompoundResponse -> original.copy(messageStatus = status)
            is ActionBotMessage -> original.copy(messageStatus = status)
            else -> copyWithStatus(original, status)
        }
    }

    /**
     * Rebuilds the message field by field, with status as the third argument; guid, timestamps and
     * content carry over unchanged.
     */
    private fun copyWithStatus(original: BotMessage<*>, status: String): RecordedMessage {
        return RecordedMessage(
            original.guid,
            original.type,
            status,
            original.intent,
            original.receivedTimestamp,
            original.sentTimestamp,
            original.recipientGuid,
            original.senderGuid,
            original.text,
            original.conversationId,
            original.context,
            original.additionalContent
        )
    }

}
