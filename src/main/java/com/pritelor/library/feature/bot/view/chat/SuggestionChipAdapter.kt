/*
 * Feeds suggestion chips to a list. It keeps an immutable list of ChatMessage and creates each
 * ChipViewHolder from chat_message_chip_view with the shared style. On bind, it hands each holder
 * its message and the current listener.
 */
package com.pritelor.library.feature.bot.view.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.chatbot.view.res.R
import com.pritelor.library.feature.bot.view.chat.ChatListeners.SuggestionListener
import com.pritelor.library.feature.bot.view.chat.style.SuggestionChipStyle

internal class SuggestionChipAdapter(
    private val messageTheme: SuggestionChipStyle,
) : RecyclerView.Adapter<ChipViewHolder>() {

    private var messages: List<ChatMessage> = emptyList()
    private var listener: SuggestionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.chat_message_chip_view, parent, false)
        return ChipViewHolder(view, messageTheme)
    }

    /**
     * The listener is passed on every bind, so a new listener reaches a holder only when that
     * holder is next bound.
     */
    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val message = messages[position]
        holder.bind(message)
        holder.setListener(listener)
    }

    override fun getItemCount() = messages.size

    fun setListener(listener: SuggestionListener?) {
        this.listener = listener
    }

    /**
     * Copies the list, appends the message and replaces the list. With two chips shown, one call
     * gives three chips and rebinds all of them through notifyDataSetChanged.
     */
    fun addMessage(chatMessage: ChatMessage) {
        val current = messages.toMutableList()
        current.add(chatMessage)
        setMessages(current)
    }

    fun setMessages(value: List<ChatMessage>) {
        messages = value
        notifyDataSetChanged()
    }

    fun clearMessages() {
        setMessages(emptyList())
    }

}
