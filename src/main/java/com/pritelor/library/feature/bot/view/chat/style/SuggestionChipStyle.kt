package com.pritelor.library.feature.bot.view.chat.style

/**
 * Defines the style for a suggestion chip
 */
interface SuggestionChipStyle {

    /**
     * @return corner radius
     */
    val cornerRadius: Float

    /**
     * @return background color as ARGB
     */
    val backgroundColor: Int

    /**
     * @return text color as ARGB
     */
    val textColor: Int

    /**
     * @return text style
     */
    val textStyle: Int

    /**
     * @return text size in pixels
     */
    val textSize: Float

    /**
     * @return border color as ARGB
     */
    val borderColor: Int

    /**
     * @return border width in pixels
     */
    val borderWidth: Int

    /**
     * @return component elevation
     */
    val elevation: Float

    /**
     * @return component focused elevation
     */
    val elevationFocused: Float
}
