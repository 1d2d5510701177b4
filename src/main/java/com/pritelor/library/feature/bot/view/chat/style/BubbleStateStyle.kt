/*
 * Supplies the shared bubble values that the other chat styles delegate to. Padding is resolved
 * once when the object is built. Corner radius, both opacities and the error color are getters
 * that go back to DrawableBuilder on every read, so a theme change shows on the next access.
 */
package com.pritelor.library.feature.bot.view.chat.style

import android.content.Context
import android.graphics.drawable.Drawable
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.theme.DrawableBuilder
import androidx.appcompat.R.attr
import com.selbero.azimov.R
import app.core.modules.conversation.bot.BotResourceIds

class BubbleStateStyle(private val context: Context) : BubbleStyle {

    /**
     * Computed once at construction. The getter-backed values below are re-read on every access
     * instead.
     */
    override val padding: Int = MainThread.dpToPx(PADDING_DP)
    override val cornerRadius: Float
        get() = MainThread.dpToPx(
            DrawableBuilder.getIntOrDefault(
                "chat_bubble_corner_radius",
                BotResourceIds.chat_bubble_corner_radius
            )
        ).toFloat()

    override val pendingOpacity: Float
        get() = DrawableBuilder.getFloatOrDefault(
            "chat_bubble_pending_opacity",
            R.dimen.chat_bubble_pending_opacity
        )

    override val errorOpacity: Float
        get() = DrawableBuilder.getFloatOrDefault(
            "chat_bubble_error_opacity",
            R.dimen.chat_bubble_error_opacity
        )

    override val errorTextColor: Int
        get() = DrawableBuilder.getColor(
            context,
            R.color.chat_bubble_error_textColor
        )

    /**
     * Uses the context passed in here, not the constructor one, so the caller's theme decides the
     * result. Returns null when that theme sets no selectableItemBackground.
     */
    override fun getBackground(context: Context): Drawable? {
        // Resolves the theme's selectable item background, if it defines one
        val attributes = context.obtainStyledAttributes(intArrayOf(attr.selectableItemBackground))

        val background = if (attributes.hasValue(0)) {
            attributes.getDrawable(0)
        } else {
            null
        }
        // The TypedArray must be recycled after the read and before returning. The drawable has
        // already been taken out of it by this point.
        attributes.recycle()

        return background
    }

    companion object {
        private const val PADDING_DP = 16
    }
}
