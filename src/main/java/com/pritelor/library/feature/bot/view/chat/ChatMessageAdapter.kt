/*
 * Keeps the chat rows in a list and tells the RecyclerView about each change with the narrowest
 * notify call that change allows. When loading is on, a loading row sits at index messages.size,
 * after the last message. Holders are created per view type with styles and listeners from the
 * factory. Binding a message holder subscribes it to the message's data stream, and that
 * subscription is disposed when the holder is bound again.
 */
package com.pritelor.library.feature.bot.view.chat

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.chatbot.view.res.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * The rows of a chat, oldest first, and a loading row below them while loading. The factory gives
 * the rows their styles and listeners.
 */
class ChatMessageAdapter(
    private val activity: Activity,
    private val factory: ChatViewFactory
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val messages = mutableListOf<ChatMessage>()
    /**
     * One live data subscription per holder, so a recycled holder stops receiving the previous
     * row's updates.
     */
    private val dataSubscriptions = HashMap<RecyclerView.ViewHolder, Disposable>()
    private var loading = false

    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            // The loading row's index is messages.size both when it appears and when it goes.
            if (loading) notifyItemInserted(messages.size) else notifyItemRemoved(messages.size)
        }
    }

    fun setMessages(list: List<ChatMessage>) {
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
    }

    fun addMessages(list: List<ChatMessage>) {
        messages.addAll(list)
        // New rows follow the old ones: with 3 rows and 2 added, the size becomes 5 and rows 3 and
        // 4 are announced, ahead of any loading row.
        notifyItemRangeInserted(messages.size - list.size, list.size)
    }

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Replaces the row with the message's id.
     */
    fun updateMessage(message: ChatMessage) {
        val position = messages.indexOfFirst { it.id == message.id }
        if (position >= 0) {
            messages[position] = message
            notifyItemChanged(position)
        }
    }

    /**
     * Removes the row with the message's id and, for a message with flags, every row of its kind.
     */
    fun removeMessage(message: ChatMessage) {
        val removed = messages.removeAll {
            // A flagged message also takes every row that shares its flags and view type; with
            // flags 0 only the id matches. Several rows may go at once, hence the full refresh.
            it.id == message.id || (message.flags != 0 && it.flags == message.flags && it.viewType == message.viewType)
        }
        if (removed) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = messages.size + if (loading) 1 else 0

    /**
     * With loading on and 4 messages, position 4 is the loading row.
     */
    override fun getItemViewType(position: Int) =
        if (position == messages.size) TYPE_LOADING else messages[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any other view type, TYPE_TEXT included, falls through to a plain text bubble.
        return when (viewType) {
            TYPE_USER_TEXT -> TextMessageViewHolder(
                inflater.inflate(R.layout.chat_message_user_view, parent, false), factory.userBubbleStyle(activity)
            )
            TYPE_SUGGESTIONS -> SuggestionListViewHolder(
                inflater.inflate(R.layout.chat_message_suggestions_view, parent, false), factory.suggestionChipStyle()
            ).apply { setListener(factory.suggestionListener()) }
            TYPE_CARD -> CardMessageViewHolder(
                inflater.inflate(R.layout.chat_message_card_view, parent, false), factory.chatTileStyle(activity)
            ).apply { listener = factory.actionClickListener() }
            TYPE_ACTION -> ActionMessageViewHolder(
                inflater.inflate(R.layout.chat_message_text_view, parent, false), factory.actionableStyle(activity),
                factory.chatMessageListener()
            )
            TYPE_LOADING -> object : RecyclerView.ViewHolder(
                inflater.inflate(R.layout.chat_message_loading_view, parent, false)
            ) {}
            else -> TextMessageViewHolder(
                inflater.inflate(R.layout.chat_message_text_view, parent, false), factory.textBubbleStyle(activity)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == messages.size) {
            // The loading row has no message and no data to bind.
            return
        }
        val message = messages[position]
        // Runs before the branch, so even a suggestion holder loses any earlier subscription.
        dataSubscriptions.remove(holder)?.dispose()
        when (holder) {
            is SuggestionListViewHolder -> {
                holder.clearSuggestions()
                // The suggestion holder takes the stream itself, and this adapter does not track
                // it.
                holder.bindMessages(message.data.toObservable())
            }
            is ChatMessageViewHolder -> {
                holder.bind(message)
                // Contents are delivered on the main thread because bindData touches views; a
                // stream error goes to ThrowableLogger and ends the subscription.
                dataSubscriptions[holder] = message.data.observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = ThrowableLogger, onNext = { holder.bindData(it) })
            }
        }
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_USER_TEXT = 1
        const val TYPE_SUGGESTIONS = 2
        const val TYPE_CARD = 3
        const val TYPE_ACTION = 4
        const val TYPE_LOADING = 5
    }
}
