/*
 * Builds the look of actionable bubbles on top of a supplied BubbleStyle. Padding, opacities,
 * error color and background come from that delegate. Corner radius, colors, text settings, arrow
 * icon and elevations are resolved here on each read. Colors go through DrawableBuilder with the
 * context. Elevations come from the injected Resources, which defaults to the context's own.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.R
import app.core.modules.conversation.bot.BotResourceIds

/**
 * Default implementation of [ActionableStyle] which delegates [BubbleStyle] to a given
 * implementation.
 *
 * Default values are obtained from drawables/colors/dimens declared in XML with fields [BotResourceIds]
 * as the name, so you can overload these values themes, flavors, etc.
 */
class DefaultActionableStyle(

    private val theme: BubbleStyle,

    private val context: Context,

    private val resources: Resources = context.resources,

    ) : ActionableStyle, BubbleStyle by theme {

    /**
     * Overrides the delegate using the same key and BotResourceIds entry that BubbleStateStyle
     * uses. Members that the delegate computes itself never see this override.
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
            R.color.chat_bubble_actionable_bg
        )

    override val textColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_actionable_textColor
        )

    override val textStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_bubble_actionable_textStyle",
            BotResourceIds.chat_bubble_actionable_textStyle
        )

    override val textSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_bubble_actionable_textSize",
            R.dimen.chat_bubble_actionable_textSize
        )

    override val arrowIcon: Drawable
        get() {
            // Builds a new drawable on every access, tinted with the current textColor, so the
            // arrow follows color changes without any caching.
            return DrawableBuilder.DrawableBuilderHelper
                .fromResource(R.drawable.arrow_right)
                .apply {
                    tint(textColor)
                }
                .build()
        }

    /**
     * getDimension returns the size in pixels as an unrounded Float. The focused variant below is
     * read the same way.
     */
    override val actionElevation: Float
        get() = resources.getDimension(R.dimen.chat_bubble_action_elevation)

    override val actionElevationFocused: Float
        get() = resources.getDimension(R.dimen.chat_bubble_action_elevation_focused)
}
