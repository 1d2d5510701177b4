/*
 * Turns a text row into a tappable action. The style's arrow sits at the end of the text, the card
 * is raised, and a tap passes the bound message to the listener.
 */
package com.pritelor.library.feature.bot.view.chat

import android.view.View
import com.pritelor.library.feature.bot.view.chat.ChatListeners.ChatMessageListener
import com.pritelor.library.feature.bot.view.chat.style.ActionableStyle
import com.selbero.azimov.util.MainThread

/**
 * An action message: a text bubble with an arrow that runs the action when tapped.
 */
class ActionMessageViewHolder(
    itemView: View,
    style: ActionableStyle,
    private val listener: ChatMessageListener?
) : TextMessageViewHolder(itemView, style) {

    private var message: ChatMessage? = null

    init {
        val arrowSize = MainThread.dpToPx(24)
        val arrow = style.arrowIcon
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 24 dp
        // square first.
        arrow.setBounds(0, 0, arrowSize, arrowSize)
        text.setCompoundDrawables(null, null, arrow, null)
        card.cardElevation = style.actionElevation
        // A tap before bind, or with no listener, does nothing.
        card.setOnClickListener { message?.let { listener?.onMessageSelected(it) } }
    }

    override fun bind(currentChatMessage: ChatMessage) {
        super.bind(currentChatMessage)
        message = currentChatMessage
    }
}
