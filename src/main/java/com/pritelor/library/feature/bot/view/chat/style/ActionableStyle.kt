/*
 * Extends the text bubble style with an end arrow icon and card elevations for an action row.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.graphics.drawable.Drawable

/**
 * The style of an action message: a text bubble with an arrow, raised from the conversation.
 */
interface ActionableStyle : TextBubbleStyle {

    val arrowIcon: Drawable

    val actionElevation: Float

    val actionElevationFocused: Float
}
