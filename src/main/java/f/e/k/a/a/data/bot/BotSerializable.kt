package f.e.k.a.a.data.bot

import org.json.JSONObject

/**
 * Each implementation becomes one element of the JSON array BotMessageJsonCodec writes.
 */
interface BotSerializable {
    fun serialize(): JSONObject
}
