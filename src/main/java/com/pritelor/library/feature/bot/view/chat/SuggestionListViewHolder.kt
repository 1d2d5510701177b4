/*
 * Holds a horizontal row of suggestion chips fed by an Observable of ChatMessageData. Each
 * SuggestionMessage appends one chip, and any other item clears the row.
 */
package com.pritelor.library.feature.bot.view.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.chatbot.view.res.R
import com.pritelor.library.feature.bot.view.chat.ChatListeners.SuggestionListener
import com.pritelor.library.feature.bot.view.chat.style.SuggestionChipStyle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

internal class SuggestionListViewHolder(
    itemView: View,
    messageTheme: SuggestionChipStyle,
) : RecyclerView.ViewHolder(itemView) {

    private val adapter = SuggestionChipAdapter(messageTheme)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_suggestion_items)!!
    private var disposable: Disposable? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun clearSuggestions() {
        adapter.clearMessages()
    }

    fun setListener(listener: SuggestionListener?) {
        adapter.setListener(listener)
    }

    fun bindMessages(messageDataObservable: Observable<ChatMessageData>?) {
        // Dropping the old subscription first stops a previous stream from adding chips to this
        // recycled holder. Existing chips stay until clearSuggestions is called or a
        // non-suggestion item arrives.
        disposable?.dispose()
        messageDataObservable?.let {
            // Items are handled on the main thread because they change the adapter; errors are
            // only logged.
            disposable = it.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = ThrowableLogger,
                onNext = {
                    showMessage(it)
                },
            )
        }
    }

    /**
     * For emissions S1, S2, a text item, then S3, the row ends up showing only S3.
     */
    private fun showMessage(chatMessageData: ChatMessageData) {
        if (chatMessageData is SuggestionMessage) {
            // add this single suggestion
            adapter.addMessage(chatMessageData.suggestion)
        } else {
            adapter.clearMessages()
        }
    }

    companion object {

    }

}
