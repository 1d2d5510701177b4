/*
 * Shows one suggestion chip: a themed CardView with text, whose elevation animates up while
 * pressed and back down on release. bind puts the ChatMessage into the card's tag and makes this
 * holder the card's click handler. onClick reads the tag back and forwards it to the listener. The
 * adapter sets the listener after each bind, so a click uses whichever listener was set last.
 */
package com.pritelor.library.feature.bot.view.chat

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.core.chatbot.view.res.R
import com.pritelor.library.feature.bot.view.chat.ChatListeners.SuggestionListener
import com.pritelor.library.feature.bot.view.chat.style.SuggestionChipStyle

internal class ChipViewHolder(itemView: View,
                              theme: SuggestionChipStyle
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val text: TextView = itemView.findViewById(R.id.tv_message)
    private val card: CardView = itemView.findViewById(R.id.cv_message)

    /**
     * While this is null, chip clicks are ignored.
     */
    private var listener: SuggestionListener? = null

    init {
        applyTextTheme(theme)
        applyCardTheme(theme)
    }

    override fun onClick(v: View?) {
        listener?.let {
            // The message comes from the tag rather than from a field, so a click always reports
            // the message of the latest bind. A tag of any other type is ignored.
            val tag = card.tag
            if (tag is ChatMessage) {
                it.onSuggestionSelected(tag)
            }
        }
    }

    private fun applyTextTheme(theme: SuggestionChipStyle) {
        text.setTextIsSelectable(false)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize)
        text.setTextColor(theme.textColor)
        text.setTypeface(
            text.typeface,
            theme.textStyle,
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun applyCardTheme(theme: SuggestionChipStyle) {
        val cardBorderRadius = theme.cornerRadius

        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(theme.backgroundColor)
        backgroundDrawable.cornerRadius = cardBorderRadius
        // The border width is given in pixels, as an Int.
        backgroundDrawable.setStroke(theme.borderWidth, theme.borderColor)

        card.background = backgroundDrawable
        card.radius = cardBorderRadius
        card.cardElevation = theme.elevation

        // Returning false leaves the event unconsumed, so the card's click handler still gets the
        // tap once the elevation animation has started.
        card.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press raises elevation from theme.elevation to theme.elevationFocused. Up
                    // or cancel animates it back, so dragging off the chip also restores it.
                    val focusedAnimator = ValueAnimator.ofFloat(theme.elevation, theme.elevationFocused)
                    focusedAnimator.addUpdateListener {
                        card.cardElevation = it.animatedValue as Float
                    }
                    focusedAnimator.start()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    val unfocusedAnimator = ValueAnimator.ofFloat(theme.elevationFocused, theme.elevation)
                    unfocusedAnimator.addUpdateListener {
                        card.cardElevation = it.animatedValue as Float
                    }
                    unfocusedAnimator.start()
                }
            }
            return@setOnTouchListener false
        }
    }

    fun setListener(listener: SuggestionListener?) {
        this.listener = listener
    }

    fun bind(chatMessage: ChatMessage) {
        text.text = chatMessage.text
        card.tag = chatMessage
        card.setOnClickListener(this)
    }

}
