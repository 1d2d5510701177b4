/*
 * Extension functions that derive new messages from an existing one via copy, changing the type
 * label and, for some of them, the payload.
 */
package app.bot.message

import io.reactivex.Maybe
import java.util.Calendar
import java.util.Date

fun BotMessage.asCompoundMessage(data: BotMessageData): BotMessage {
    return copy(type = "compound", data = data)
}

fun BotMessage.asTileBotMessage(): BotMessage {
    return copy(type = "tile")
}

fun BotMessage.asActionBotMessage(data: ActionPayload): BotMessage {
    return copy(type = "action", data = data)
}

fun BotMessage.asSimpleBotMessage(): BotMessage {
    return copy(type = "simple", data = EmptyPayload())
}

/**
 * The body runs only on subscription, so the calendar's time is read then; the result is a simple
 * text message whose guid comes from sender, recipient and that time.
 */
fun BotMessage.buildNew(calendar: Calendar, text: String): Maybe<BotMessage> {
    return Maybe.create {
        val newTimestamp = Date(calendar.timeInMillis)
        val newGuid = BotUtil.getMessageGuid(senderGuid, recipientGuid, newTimestamp)
        it.onSuccess(
            copy(guid = newGuid, type = "simple",
                receivedTimestamp = newTimestamp, sentTimestamp = newTimestamp,
                text = text, data = EmptyPayload())
        )
    }
}
