/*
 * A user query with an optional conversation id and context, both defaulting to null.
 */
package app.bot.message

data class BotQuery @JvmOverloads constructor(
    val query: String?,
    val conversationId: String? = null,
    val context: String? = null
)
