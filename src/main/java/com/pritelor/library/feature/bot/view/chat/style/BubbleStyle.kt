/*
 * Common bubble values. The text, tile and actionable styles implement this by delegating to a
 * BubbleStyle passed to their constructors.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * A generic theme for chat message
 */
interface BubbleStyle {

    val cornerRadius: Float

    val pendingOpacity: Float

    val errorOpacity: Float

    val errorTextColor: Int

    val padding: Int

    fun getBackground(context: Context): Drawable?
}
