package f.e.k.a.a.data.bot

/**
 * Only the text is kept; BotButtonMessage writes it under "button_text".
 */
data class BotButton(
    val text: String
)
