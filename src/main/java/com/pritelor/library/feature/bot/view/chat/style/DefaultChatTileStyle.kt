/*
 * Builds the style for chat tiles, which have their own title, description and action text,
 * divider, image height and corner settings. Every BubbleStyle member, cornerRadius included,
 * passes through unchanged to the supplied chatMessageTheme, so a tile's own rounding is
 * tileCornerRadius instead. Each value is a getter that resolves its color, dimension or int
 * through DrawableBuilder or resources on every access. Nothing is cached, so theme changes appear
 * on the next read.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import android.graphics.drawable.Drawable
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.R
import app.core.modules.conversation.bot.BotResourceIds

/**
 * Default implementation of [ChatTileStyle] which delegates [BubbleStyle] to a given
 * implementation.
 *
 * Default values are obtained from drawables/colors/dimens declared in XML with fields [BotResourceIds]
 * as the name, so you can overload these values themes, flavors, etc.
 */
class DefaultChatTileStyle(
    private val chatMessageTheme: BubbleStyle,
    private val context: Context
) : ChatTileStyle, BubbleStyle by chatMessageTheme {

    override val backgroundColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_tile_bg
        )

    override val titleTextColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_tile_title_textColor
        )

    override val descriptionTextSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_tile_description_textSize",
            R.dimen.chat_tile_description_textSize
        )

    /**
     * Style ints take the getIntOrDefault path with a key string paired with a BotResourceIds
     * entry. What the number means is left to the view that applies it.
     */
    override val actionTextStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_tile_action_textStyle",
            BotResourceIds.chat_tile_action_textStyle
        )

    /**
     * Read straight from resources rather than through DrawableBuilder. getDimensionPixelSize
     * rounds to whole pixels and keeps any non-zero size at least one pixel.
     */
    override val imageHeight: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.chat_tile_image_height)

    override val dividerColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_tile_divider_color
        )

    override val arrowIcon: Drawable
        get() {
            // A fresh drawable on each access, tinted with actionTextColor so the arrow matches
            // the action label rather than the title or description.
            return DrawableBuilder.DrawableBuilderHelper
                .fromResource(R.drawable.arrow_right)
                .apply {
                    tint(actionTextColor)
                }
                .build()
        }


    override val titleTextStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_tile_title_textStyle",
            BotResourceIds.chat_tile_title_textStyle
        )

    override val descriptionTextColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_tile_description_textColor
        )

    override val actionTextSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_tile_action_textSize",
            R.dimen.chat_tile_action_textSize
        )

    override val descriptionTextStyle: Int
        get() = DrawableBuilder.getIntOrDefault(
            "chat_tile_description_textStyle",
            BotResourceIds.chat_tile_description_textStyle
        )

    override val titleTextSize: Float
        get() = DrawableBuilder.getDimensionOrDefault(
            "chat_tile_title_textSize",
            R.dimen.chat_tile_title_textSize
        )

    override val actionTextColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_tile_action_textColor
        )

    /**
     * The int from DrawableBuilder goes through MainThread.dpToPx, and that Int result is widened
     * to Float, so the radius never has a fractional part.
     */
    override val tileCornerRadius: Float
        get() = MainThread.dpToPx(
            DrawableBuilder.getIntOrDefault(
                "chat_tile_corner_radius",
                BotResourceIds.chat_tile_corner_radius
            )
        ).toFloat()
}
