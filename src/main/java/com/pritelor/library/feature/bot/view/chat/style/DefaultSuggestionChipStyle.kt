/*
 * Resolves the suggestion chip's appearance without any delegate. It does not extend BubbleStyle,
 * so corner radius, colors, text settings, border and elevations are all computed here. Each
 * getter re-resolves on every access through DrawableBuilder, MainThread.dpToPx or the injected
 * Resources. That Resources defaults to context.resources and can be swapped through the
 * constructor.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import android.content.res.Resources
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.R
import app.core.modules.conversation.bot.BotResourceIds

/**
 * Default implementation for [SuggestionChipStyle]
 * Default values are obtained from drawables/colors/dimens declared in XML with fields [BotResourceIds]
 * as the name, so you can overload these values themes, flavors, etc.
 */
class DefaultSuggestionChipStyle(
    private val context: Context, private val resources: Resources = context.resources
) : SuggestionChipStyle {

    /**
     * Uses the same key and BotResourceIds entry as the bubble corner radius, so chips round the
     * same way bubbles do.
     */
    override val cornerRadius: Float
        get() = MainThread.dpToPx(
            DrawableBuilder.getIntOrDefault(
                "chat_bubble_corner_radius",
                BotResourceIds.chat_bubble_corner_radius
            )
        ).toFloat()

    override val backgroundColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_suggestion_chip_bg
        )

    override val textColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_suggestion_chip_textColor
        )

    override val textStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_bubble_suggestion_chip_textStyle",
            BotResourceIds.chat_bubble_suggestion_chip_textStyle
        )

    override val textSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_bubble_suggestion_chip_textSize",
            R.dimen.chat_bubble_suggestion_chip_textSize
        )

    override val borderColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_suggestion_chip_border
        )

    /**
     * Stays an Int because dpToPx already returns Int. Unlike cornerRadius, no Float conversion is
     * applied.
     */
    override val borderWidth: Int
        get() = MainThread.dpToPx(
            DrawableBuilder.getIntOrDefault(
                "chat_bubble_suggestion_chip_border_width",
                BotResourceIds.chat_bubble_suggestion_chip_border_width
            )
        )

    /**
     * getDimension gives pixels as a Float. The focused variant below is read the same way from
     * its own dimen.
     */
    override val elevation: Float
        get() = resources.getDimension(R.dimen.chat_bubble_suggestion_chip_elevation)

    override val elevationFocused: Float
        get() = resources.getDimension(R.dimen.chat_bubble_suggestion_chip_elevation_focused)
}
