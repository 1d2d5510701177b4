/*
 * Shows a card message with an optional image, a title, an optional description and one action
 * button, all styled once from ChatTileStyle when the holder is built. bind stores the ChatMessage
 * and removes the button's click handler. bindData then fills the views from CardMessageData and
 * installs a new handler, which reads the stored message and the listener only when the button is
 * tapped.
 */
package com.pritelor.library.feature.bot.view.chat

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.chatbot.view.res.R
import com.pritelor.library.feature.bot.view.chat.ChatListeners.ActionClickListener
import com.pritelor.library.feature.bot.view.chat.style.ChatTileStyle
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.util.ImageLoader

class CardMessageViewHolder constructor(
    itemView: View,
    theme: ChatTileStyle
) : ChatMessageViewHolder(itemView, theme) {

    /**
     * A tap on the button sends the stored message and buttonAction to this listener; while it is
     * null, taps do nothing.
     */
    var listener: ActionClickListener? = null

    private val card: CardView = itemView.findViewById(R.id.cv_message)!!

    private val image: ImageView = itemView.findViewById(R.id.iv_image)!!
    private val title: TextView = itemView.findViewById(R.id.tv_title)!!
    private val description: TextView = itemView.findViewById(R.id.tv_description)!!

    private val divider: View = itemView.findViewById(R.id.divider)!!
    private val actionButton: TextView = itemView.findViewById(R.id.tv_action_button)!!

    private var message: ChatMessage? = null

    init {
        // Configure image
        val imageLayoutParams = image.layoutParams
        imageLayoutParams.height = theme.imageHeight
        image.layoutParams = imageLayoutParams

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.titleTextSize)
        title.setTextColor(theme.titleTextColor)
        title.setTypeface(title.typeface, theme.titleTextStyle)

        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.descriptionTextSize)
        description.setTextColor(theme.descriptionTextColor)
        description.setTypeface(description.typeface, theme.descriptionTextStyle)

        divider.setBackgroundColor(theme.dividerColor)

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.actionTextSize)
        actionButton.setTextColor(theme.actionTextColor)
        actionButton.setTypeface(actionButton.typeface, theme.actionTextStyle)
        // The bounds must be set by hand, here a 24 dp square converted to pixels, because
        // setCompoundDrawables does not size drawables itself.
        val arrowSize = MainThread.dpToPx(24)
        val arrowDrawable = theme.arrowIcon
        arrowDrawable?.setBounds(0, 0, arrowSize, arrowSize)
        // Only the right slot (index 2) changes, and a null arrowIcon empties it; the other three
        // slots keep their drawables.
        actionButton.setCompoundDrawables(
            actionButton.compoundDrawables[0],
            actionButton.compoundDrawables[1],
            arrowDrawable,
            actionButton.compoundDrawables[3]
        )

        actionButton.background = theme.getBackground(actionButton.context)

        card.setCardBackgroundColor(theme.backgroundColor)
        card.radius = theme.tileCornerRadius

        val cardLayoutParams = card.layoutParams
        // The card always fills the parent's width, whatever the layout file says.
        cardLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        card.layoutParams = cardLayoutParams
        card.cardElevation = 0f
    }

    /**
     * Clearing the handler stops a recycled holder from firing the previous card's action. For
     * data other than CardMessageData, the button then stays without a handler.
     */
    override fun bind(currentChatMessage: ChatMessage) {
        message = currentChatMessage
        actionButton.setOnClickListener(null)
    }

    override fun bindData(chatMessageData: ChatMessageData) {
        super.bindData(chatMessageData)
        if (chatMessageData is CardMessageData) {
            if (chatMessageData.image != null) {
                image.visibility = View.VISIBLE
                // A null scale type keeps the ImageView's current one, which on a recycled holder
                // is the previous card's.
                chatMessageData.scaleType?.let {
                    image.scaleType = it
                }
                image.contentDescription = chatMessageData.contentDescription
                ImageLoader.Request.create(image, chatMessageData.image).load()
            } else {
                image.visibility = View.GONE
            }

            actionButton.text = chatMessageData.buttonText

            actionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Before the first bind, message is null and the tap is dropped.
                    message?.let { chatMessage ->
                        listener?.onActionClick(chatMessage, chatMessageData.buttonAction)
                    }
                }
            })

            title.text = chatMessageData.title
            val chatMessageDataDescription = chatMessageData.description
            // Null, empty or whitespace-only text hides the view, so "a" is shown but "  " is not.
            if (chatMessageDataDescription.isNullOrBlank()) {
                description.visibility = View.GONE
            } else {
                description.text = chatMessageData.description
                description.visibility = View.VISIBLE
            }
        }
    }

}
