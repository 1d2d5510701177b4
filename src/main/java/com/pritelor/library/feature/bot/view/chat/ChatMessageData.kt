package com.pritelor.library.feature.bot.view.chat

/**
 * Content of a chat row; the status is one of ChatMessage's.
 */
open class ChatMessageData(
    val text: String?,
    val viewType: Int,
    val status: Int = ChatMessage.STATUS_NONE
)
