/*
 * Rx error handler that logs the throwable's toString under a fixed tag, without its stack trace.
 */
package com.pritelor.library.feature.bot.view.chat

import com.selbero.azimov.util.Logger

internal object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        logError(error)
    }

    private fun logError(error: Throwable) {
        Logger.log(
            "SuggestionChipChatVH",
            error.toString()
        )
    }

}
