package com.pritelor.library.feature.bot.view.chat

import com.selbero.azimov.util.Logger as AppLogger

/**
 * Shared onError handler. It logs only the throwable's toString, with no stack trace.
 */
internal object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        AppLogger.log(
            "SuggestionChipChatVH",
            t.toString()
        )
    }

}
