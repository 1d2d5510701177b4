package f.e.k.a.a.data.bot

data class BotTileImageContent(
    val url: String,
    val scaleType: ScaleType,
    val accessibilityText: String
) {
    /**
     * Names must match the uppercased displayOptions value; unknown values read back as CROPPED.
     */
    enum class ScaleType {
        CENTER, CROPPED
    }
}
