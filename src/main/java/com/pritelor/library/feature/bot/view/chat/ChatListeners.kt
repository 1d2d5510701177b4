/*
 * Groups the callbacks that chat row holders invoke when a row, a suggestion or a tile button is
 * tapped.
 */
package com.pritelor.library.feature.bot.view.chat

import android.net.Uri

/**
 * What a tap on a chat row asks for.
 */
object ChatListeners {

    /**
     * A tap on an action message.
     */
    interface ChatMessageListener {
        fun onMessageSelected(chatMessage: ChatMessage)
    }

    /**
     * Receives the tapped suggestion's message.
     */
    interface SuggestionListener {
        fun onSuggestionSelected(chatMessage: ChatMessage)
    }

    /**
     * A tap on a tile's button, with the button's link.
     */
    interface ActionClickListener {
        fun onActionClick(chatMessage: ChatMessage, action: Uri)
    }
}
