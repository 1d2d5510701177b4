/*
 * Button message with type "suggestion_buttons"; the empty default list lets the codec create it
 * before reading its payload.
 */
package app.bot.data

/**
 * Message displaying Suggestions (buttons).
 */
class SuggestionButtonsMessage(
    buttons: List<BotButton> = emptyList()
) : BotButtonMessage(TYPE_SUGGESTION_BUTTONS, buttons) {

    companion object {
        private const val TYPE_SUGGESTION_BUTTONS = "suggestion_buttons"
    }
}
