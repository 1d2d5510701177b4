/*
 * Supplies the listeners, the controller and the style objects for a chat screen. Implementers
 * must provide the three listeners, the suggestion chip style and the controller. The bubble,
 * text, user, tile and actionable styles have defaults.
 */
package com.pritelor.library.feature.bot.view.chat

import android.app.Activity
import android.content.Context
import com.pritelor.library.feature.bot.view.chat.ChatListeners.ActionClickListener
import com.pritelor.library.feature.bot.view.chat.ChatListeners.ChatMessageListener
import com.pritelor.library.feature.bot.view.chat.ChatListeners.SuggestionListener
import com.pritelor.library.feature.bot.view.chat.style.ActionableStyle
import com.pritelor.library.feature.bot.view.chat.style.BubbleStateStyle
import com.pritelor.library.feature.bot.view.chat.style.BubbleStyle
import com.pritelor.library.feature.bot.view.chat.style.ChatTileStyle
import com.pritelor.library.feature.bot.view.chat.style.DefaultActionableStyle
import com.pritelor.library.feature.bot.view.chat.style.DefaultChatTileStyle
import com.pritelor.library.feature.bot.view.chat.style.DefaultTextBubbleStyle
import com.pritelor.library.feature.bot.view.chat.style.SuggestionChipStyle
import com.pritelor.library.feature.bot.view.chat.style.TextBubbleStyle
import com.pritelor.library.feature.bot.view.chat.style.UserBubbleStyle

interface ChatViewFactory {

    fun chatMessageListener(): ChatMessageListener

    fun suggestionListener(): SuggestionListener

    fun actionClickListener(): ActionClickListener

    fun suggestionChipStyle(): SuggestionChipStyle

    fun chatController(activity: Activity): ChatController

    /**
     * Each default style below calls this method again, so overriding it changes the base bubble
     * of all four. Each call also builds a new instance instead of reusing one.
     */
    fun bubbleStyle(
        context: Context,
    ): BubbleStyle = BubbleStateStyle(context)

    fun textBubbleStyle(
        context: Context,
    ): TextBubbleStyle = DefaultTextBubbleStyle(
        bubbleStyle(context),
        context,
    )

    /**
     * Differs from textBubbleStyle only in wrapping the bubble style in UserBubbleStyle instead of
     * DefaultTextBubbleStyle.
     */
    fun userBubbleStyle(
        context: Context,
    ): TextBubbleStyle = UserBubbleStyle(
        bubbleStyle(context),
        context,
    )

    fun chatTileStyle(
        context: Context,
    ): ChatTileStyle = DefaultChatTileStyle(
        bubbleStyle(context),
        context
    )

    fun actionableStyle(
        context: Context,
    ): ActionableStyle = DefaultActionableStyle(
        bubbleStyle(context),
        context
    )

}
