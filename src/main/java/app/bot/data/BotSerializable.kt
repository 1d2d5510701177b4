/*
 * Contract for objects that render themselves as one JSONObject, as encode requires.
 */
package app.bot.data

import org.json.JSONObject

interface BotSerializable {
    fun serialize(): JSONObject
}
