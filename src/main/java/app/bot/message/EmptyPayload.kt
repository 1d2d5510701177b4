/*
 * A payload with no content: it ignores any payload set on it, and every instance equals every
 * other, with a class-based hash to match.
 */
package app.bot.message

class EmptyPayload : BotPayload {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyPayload) return false

        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun setPayload(payload: String) = Unit
    override fun serialize(): String = ""
}
