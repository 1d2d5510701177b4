/*
 * Holds one chat message between a bot and a user, with sender and recipient guids, two
 * timestamps, a typed payload and optional conversation details. The id is nullable so a message
 * can exist before it has a stored id, and the two secondary constructors move between those
 * states.
 */
package app.bot.message

import app.bot.data.BotSerializable
import java.util.Date

data class BotMessage(
    val id: Long? = null,
    val guid: String,
    val requestStatus: String,
    val type: String,
    val intent: String?,
    val receivedTimestamp: Date,
    val sentTimestamp: Date,
    val recipientGuid: String,
    val senderGuid: String,
    val text: String?,
    val data: BotPayload,
    val conversationId: String?,
    val context: String?,
    val additionalContent: List<BotSerializable>?
) {
    /**
     * Copies every field of the given message except the id, which is replaced by messageId, for
     * example to attach an id once it is known.
     */
    constructor(messageId: Long,
                message: BotMessage
    ) : this (
        messageId,
        message.guid,
        message.requestStatus,
        message.type,
        message.intent,
        message.receivedTimestamp,
        message.sentTimestamp,
        message.recipientGuid,
        message.senderGuid,
        message.text,
        message.data,
        message.conversationId,
        message.context,
        message.additionalContent
    )

    /**
     * Builds a message whose id is null.
     */
    constructor(
        guid: String,
        requestStatus: String,
        type: String,
        intent: String?,
        receivedTimestamp: Date,
        sentTimestamp: Date,
        recipientGuid: String,
        senderGuid: String,
        text: String?,
        data: BotPayload,
        conversationId: String?,
        context: String?,
        additionalContent: List<BotSerializable>?
    ) : this (
        null,
        guid,
        requestStatus,
        type,
        intent,
        receivedTimestamp,
        sentTimestamp,
        recipientGuid,
        senderGuid,
        text,
        data,
        conversationId,
        context,
        additionalContent
    )

    companion object
}
