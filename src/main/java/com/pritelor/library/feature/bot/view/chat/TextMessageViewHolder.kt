/*
 * Shows a plain text bubble whose text view and card are styled once from TextBubbleStyle. Both
 * bind and bindData set the text, and whichever runs later wins.
 */
package com.pritelor.library.feature.bot.view.chat

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.chatbot.view.res.R
import com.pritelor.library.feature.bot.view.chat.style.TextBubbleStyle

open class TextMessageViewHolder(itemView: View,
                                 textTheme: TextBubbleStyle
) : ChatMessageViewHolder(itemView, textTheme) {

    /**
     * Protected so that subclasses can restyle or refill the same views.
     */
    protected val text: TextView = itemView.findViewById(R.id.tv_message)
    protected val card: CardView = itemView.findViewById(R.id.cv_message)

    init {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTheme.textSize)
        text.setTypeface(text.typeface, textTheme.textStyle)
        text.setTextColor(textTheme.textColor)
        card.radius = textTheme.cornerRadius
        card.setCardBackgroundColor(textTheme.backgroundColor)
    }

    override fun bind(currentChatMessage: ChatMessage) {
        text.text = currentChatMessage.text
    }

    /**
     * All three alpha setters fade only the card, so incoming, outgoing and content fading look
     * the same here.
     */
    override fun setContentAlpha(alpha: Float) {
        card.alpha = alpha
    }

    override fun setOutgoingAlpha(alpha: Float) {
        card.alpha = alpha
    }

    override fun setIncomingAlpha(alpha: Float) {
        card.alpha = alpha
    }

    override fun bindData(chatMessageData: ChatMessageData) {
        super.bindData(chatMessageData)
        this.text.text = chatMessageData.text
    }

}
