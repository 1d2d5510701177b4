/*
 * Converts a bot response to and from JSON shaped as a type plus a payload object: this class
 * writes and checks the type, and subclasses build and read the payload.
 */
package app.bot.data

import org.json.JSONObject

/**
 * Base class for messages responded by Bot.
 */
abstract class BotMessage(private val type: String) : BotSerializable {

    override fun serialize() = JSONObject().also {
        it.put("type", type)
        it.put("payload", buildPayload())
    }

    fun readJson(data: JSONObject) {
        if (data.optString("type") != type) {
            throw IllegalArgumentException("Only type '$type' is supported")
        }
        readPayload(data.getJSONObject("payload"))
    }

    abstract fun readPayload(payload: JSONObject)
    abstract fun buildPayload(): JSONObject

    override fun equals(other: Any?): Boolean {
        // Only the type is compared, as in hashCode, so two messages of one type are equal
        // whatever their payloads hold.
        return if (this === other) true else
            other is BotMessage && this.type == other.type
    }

    override fun hashCode() = type.hashCode()
}
