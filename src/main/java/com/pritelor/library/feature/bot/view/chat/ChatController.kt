/*
 * The two calls a chat screen makes on its conversation view.
 */
package com.pritelor.library.feature.bot.view.chat

/**
 * The conversation view of a chat screen.
 */
interface ChatController {
    fun scrollToEnd()
    fun showError()
}
