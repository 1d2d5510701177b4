package com.pritelor.library.feature.bot.view.chat.style

/**
 * Interface that defines the style for a text chat bubble
 */
interface TextBubbleStyle : BubbleStyle {

    /**
     * Adds colours and text sizing on top of the shared bubble settings.
     */
    val backgroundColor: Int

    val textColor: Int

    val textStyle: Int

    val textSize: Float
}
