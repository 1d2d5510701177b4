/*
 * Holds one button's label; equality and hashing compare only the text.
 */
package app.bot.data

data class BotButton(
    val text: String
)
