/*
 * Title and target link of a tile's button; compared by both fields.
 */
package app.bot.data

data class BotTileButton(
    val title: String,
    val uri: String
)
