/*
 * Base for chat rows: subclasses render a message in bind, and bindData dims the whole row
 * according to the status of each content update.
 */
package com.pritelor.library.feature.bot.view.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.library.feature.bot.view.chat.style.BubbleStyle

/**
 * A chat row: bind shows the message, bindData each content the message's data stream brings.
 */
abstract class ChatMessageViewHolder(
    itemView: View,
    private val theme: BubbleStyle
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(currentChatMessage: ChatMessage)

    /**
     * Pending and failed content fades by the theme's opacities.
     */
    open fun bindData(chatMessageData: ChatMessageData) {
        setContentAlpha(
            when (chatMessageData.status) {
                ChatMessage.STATUS_PENDING -> theme.pendingOpacity
                // Any other status, including STATUS_NONE and STATUS_SENT, shows fully opaque.
                ChatMessage.STATUS_FAILED -> theme.errorOpacity
                else -> 1f
            }
        )
    }

    open fun setContentAlpha(alpha: Float) {
        itemView.alpha = alpha
    }

    /**
     * Both directions fall back to the whole-row alpha unless a subclass narrows it.
     */
    open fun setOutgoingAlpha(alpha: Float) = setContentAlpha(alpha)

    open fun setIncomingAlpha(alpha: Float) = setContentAlpha(alpha)
}
