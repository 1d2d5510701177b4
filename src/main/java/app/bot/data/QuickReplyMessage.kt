/*
 * Button message with type "quick_reply"; the empty default list lets the codec create it before
 * reading.
 */
package app.bot.data

/**
 * Message displaying Quick replies.
 */
class QuickReplyMessage(
    buttons: List<BotButton> = emptyList()
) : BotButtonMessage(TYPE_QUICK_REPLY, buttons) {

    companion object {
        private const val TYPE_QUICK_REPLY = "quick_reply"
    }
}
