/*
 * Pairs a numeric id and an intent name with an Android Uri describing one bot action.
 */
package app.bot.message

import android.net.Uri

data class BotAction(
    val id: Long,
    val intent: String,
    val uri: Uri
)
