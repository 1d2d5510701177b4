/*
 * Image shown on a tile, with its URL, accessibility text and scale mode.
 */
package app.bot.data

data class BotTileImageContent(
    val url: String,
    val scaleType: ScaleType,
    val accessibilityText: String
) {
    enum class ScaleType {
        CENTER, CROPPED
    }
}
