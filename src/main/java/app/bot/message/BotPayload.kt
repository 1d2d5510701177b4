/*
 * Payloads round-trip through text: serialize writes it, and setPayload reads it back into the
 * object.
 */
package app.bot.message

/**
 * The data a message carries, kept as text in the bot_message data column.
 */
interface BotPayload {
    fun setPayload(payload: String)
    fun serialize(): String
}
