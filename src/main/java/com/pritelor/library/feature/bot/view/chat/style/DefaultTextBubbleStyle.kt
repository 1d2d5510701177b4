package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.R
import app.core.modules.conversation.bot.BotResourceIds

/**
 * Default implementation of [TextBubbleStyle] which delegates [BubbleStyle] to a given
 * implementation.
 *
 * Default values are obtained from drawables/colors/dimens declared in XML with fields [BotResourceIds]
 * as the name, so you can overload these values themes, flavors, etc.
 */
class DefaultTextBubbleStyle(
    private val chatMessageTheme: BubbleStyle,
    private val context: Context
) : TextBubbleStyle, BubbleStyle by chatMessageTheme {

    /**
     * Only colour and text values are defined here. Corner radius, padding, opacities and
     * background come from chatMessageTheme.
     */
    override val backgroundColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_bg
        )

    override val textColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_textColor
        )

    override val textStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_bubble_textStyle",
            BotResourceIds.chat_bubble_textStyle
        )

    /**
     * The named value is looked up first, with the resource as the fallback. The result is a pixel
     * size.
     */
    override val textSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_bubble_textSize",
            R.dimen.chat_bubble_textSize
        )
}
