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
class UserBubbleStyle(
    private val chatMessageTheme: BubbleStyle,
    private val context: Context
) : TextBubbleStyle, BubbleStyle by chatMessageTheme {

    /**
     * Same shape as DefaultTextBubbleStyle but reads the user-specific keys. Shared bubble members
     * such as radius, padding and opacity come from chatMessageTheme.
     */
    override val backgroundColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_user_bg
        )

    override val textColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_user_textColor
        )

    override val textStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_bubble_user_textStyle",
            BotResourceIds.chat_bubble_user_textStyle
        )

    override val textSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_bubble_user_textSize",
            R.dimen.chat_bubble_user_textSize
        )
}
