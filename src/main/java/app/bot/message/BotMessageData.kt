/*
 * Gives compound payloads a JSON form: serialize writes each entity as an object with type name
 * and id, and setPayload reads that shape back, so the two round-trip, e.g.
 * [{"type":"SESSION","id":3}].
 */
package app.bot.message

import org.json.JSONArray
import org.json.JSONObject

/**
 * Compound data: the entities a message refers to, serialized as a JSON list of type and id.
 */
abstract class BotMessageData : BotPayload {

    abstract var entities: List<CompoundDataItem>
        protected set

    abstract fun getEntitiesByType(type: EntityType): List<CompoundDataItem>

    override fun setPayload(payload: String) {
        // Malformed JSON throws from the parser and an unknown type name throws from valueOf; an
        // empty array gives an empty list.
        val array = JSONArray(payload)
        entities = (0 until array.length())
            .map(array::getJSONObject)
            .map { CompoundDataItem(EntityType.valueOf(it.getString("type")), it.getLong("id")) }
    }

    override fun serialize(): String = JSONArray().also { array ->
        entities.forEach { array.put(JSONObject().put("type", it.type.name).put("id", it.id)) }
    }.toString()
}
