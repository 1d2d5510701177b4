/*
 * JSON codec for bot messages. encode puts each item's serialize() result into one JSON array
 * string, and decode parses such an array back, choosing a concrete class from each object's
 * "type" and letting it read its own fields. Null input gives null output, and a JSONException in
 * either direction also gives null rather than a partial list.
 */
package app.bot.data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BotMessageJsonCodec : BotMessageCodec {

    override fun encode(items: List<BotSerializable>?): String? {
        var encoded: String? = null
        try {
            if (items != null) {
                val jsonArray = JSONArray()
                items.map(BotSerializable::serialize)
                    .forEach(jsonArray::put)
                encoded = jsonArray.toString()
            }
        } catch (e: JSONException) {
            // Serialization failure yields null
        }
        return encoded
    }

    override fun decode(data: String?): List<BotSerializable>? {
        var decoded: List<BotSerializable>? = null
        try {
            if (data != null) {
                val jsonArray = JSONArray(data)
                // Objects with an unknown type are dropped by filterNotNull, so an array holding
                // only unknown types decodes to an empty list.
                decoded = (0 until jsonArray.length())
                    .map(jsonArray::getJSONObject)
                    .map(::parseMessage)
                    .filterNotNull()
            }
        } catch (e: JSONException) {
            // Malformed data yields null
        }
        return decoded
    }

    private fun parseMessage(json: JSONObject): BotMessage? {
        // A missing "type" key throws JSONException here, which makes the whole decode return
        // null.
        return when (json.getString("type")) {
            "tile_response" -> TileResponse()
            "suggestion_buttons" -> SuggestionButtonsMessage()
            "quick_reply" -> QuickReplyMessage()
            else -> {
                null
            }
        }
            ?.also { it.readJson(json) }
    }
}
