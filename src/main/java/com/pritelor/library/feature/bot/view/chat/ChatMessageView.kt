/*
 * Stacks the chat list and a centred, initially hidden error text in one frame. The list needs
 * init for its layout manager and setAdapter for its rows. Once the adapter is set, every
 * insertion scrolls to the newest row.
 */
package com.pritelor.library.feature.bot.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.chatbot.view.res.R

/**
 * The conversation: the list of chat rows, and a message over it when the chat failed to load.
 */
class ChatMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ChatController {

    private val list = RecyclerView(context)
    private val error = TextView(context)

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(error, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        error.setText(R.string.chat_error)
        error.visibility = View.GONE
    }

    /**
     * Rows added to the adapter are brought into view.
     */
    fun setAdapter(adapter: ChatMessageAdapter) {
        list.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToEnd()
        })
    }

    /**
     * The newest rows stay at the bottom, by the input.
     */
    fun init() {
        // Without a layout manager the RecyclerView lays out no rows, so this must be called.
        list.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
    }

    override fun scrollToEnd() {
        // The count includes the loading row, so that row is what comes into view while loading.
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) {
            list.scrollToPosition(count - 1)
        }
    }

    override fun showError() {
        // The error sits over the list, and nothing here hides it again.
        error.visibility = View.VISIBLE
    }
}
