/*
 * Converts bot message lists to and from a string; both directions accept and may return null.
 */
package app.bot.data

interface BotMessageCodec {
    fun encode(items: List<BotSerializable>?): String?
    fun decode(data: String?): List<BotSerializable>?
}
