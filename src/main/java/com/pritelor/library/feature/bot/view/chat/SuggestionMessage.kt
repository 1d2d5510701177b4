/*
 * Wraps one suggestion as chat data with no text and the suggestions view type.
 */
package com.pritelor.library.feature.bot.view.chat

class SuggestionMessage(
    val suggestion: ChatMessage
) : ChatMessageData(null, ChatMessageAdapter.TYPE_SUGGESTIONS)
