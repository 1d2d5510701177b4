/*
 * Base for message types whose payload is only a list of text buttons. buildPayload writes them as
 * a "buttons" array of objects keyed "button_text", and readPayload rebuilds the list from that
 * same shape, so subclasses only supply their type string.
 */
package app.bot.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * Bot message with a list of plain text buttons.
 *
 * @param type Message type.
 * @param buttons List of buttons.
 */
abstract class BotButtonMessage(
    type: String,
    buttons: List<BotButton>
) : BotMessage(type) {

    /**
     * The private setter lets readPayload replace the list after construction.
     */
    var buttons: List<BotButton> = buttons
        private set

    override fun buildPayload() = JSONObject().also { payload ->
        payload.put("buttons", JSONArray().also { array ->
            buttons
                .map { it.text }
                .map { JSONObject().put("button_text", it) }
                .forEach { array.put(it) }
        })
    }

    override fun readPayload(payload: JSONObject) {
        val buttonsArray = payload.getJSONArray("buttons")
        // A missing "buttons" key or an entry without "button_text" throws JSONException; array
        // order is kept.
        buttons = (0 until buttonsArray.length())
            .map(buttonsArray::getJSONObject)
            .map { it.getString("button_text") }
            .map(::BotButton)
    }

    /**
     * Checks BotMessage's equality first, then compares the button lists in order.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is BotButtonMessage -> false
        !super.equals(other) -> false
        else -> buttons == other.buttons
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + buttons.hashCode()
        return result
    }

    companion object
}
