/*
 * Holds one chat row's fixed fields. Its content arrives through the data stream, which the
 * adapter subscribes to when binding.
 */
package com.pritelor.library.feature.bot.view.chat

import io.reactivex.Flowable
import java.util.Date

/**
 * One row of the chat. Its view type picks the row's look; its data stream brings the content,
 * and later changes of it, to the row.
 *
 * Rows with flags are rows of the moment, such as a row of suggestions: removing one removes
 * every row of the same view type and flags.
 */
class ChatMessage(
    val id: String,
    val sourceId: String,
    val text: String?,
    val status: Int,
    val flags: Int,
    val timestamp: Date?,
    val viewType: Int,
    val data: Flowable<ChatMessageData>
) {
    companion object {
        /**
         * STATUS_NONE is also ChatMessageData's default status; pending and failed rows are faded
         * by ChatMessageViewHolder.
         */
        const val STATUS_NONE = -1
        const val STATUS_SENT = 0
        const val STATUS_PENDING = 1
        const val STATUS_FAILED = 2
    }
}
