package com.pritelor.library.feature.bot.view.chat.style

import android.graphics.drawable.Drawable

/**
 * Interface defining the style for a chat tile
 */
interface ChatTileStyle : BubbleStyle {


    /**
     * @return tile component background color
     */
    val backgroundColor: Int

    /**
     * @return title text color
     */
    val titleTextColor: Int

    /**
     * @return description text size
     */
    val descriptionTextSize: Float

    /**
     * @return action text style
     */
    val actionTextStyle: Int

    /**
     * @return image height
     */
    val imageHeight: Int

    /**
     * @return divider color
     */
    val dividerColor: Int

    /**
     * @return arrow icon
     */
    val arrowIcon: Drawable

    /**
     * @return title text style
     */
    val titleTextStyle: Int

    /**
     * @return description text color
     */
    val descriptionTextColor: Int

    /**
     * @return action text size
     */
    val actionTextSize: Float

    /**
     * @return description text style
     */
    val descriptionTextStyle: Int

    /**
     * @return title text size
     */
    val titleTextSize: Float

    /**
     * @return action text color
     */
    val actionTextColor: Int

    /**
     * @return corner radius
     */
    val tileCornerRadius: Float
}
