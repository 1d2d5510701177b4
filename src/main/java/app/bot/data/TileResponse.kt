/*
 * Tile message with a required title and button plus an optional image and description.
 * readPayload fills every field from a JSON payload, and buildPayload writes them back under the
 * same keys, with the button's uri stored under "url". Because title and button are lateinit,
 * calling buildPayload, equals or hashCode before they are read or set throws.
 */
package app.bot.data

import org.json.JSONObject

/**
 * Represents tile response.
 */
class TileResponse : BotMessage(TYPE_TILE_RESPONSE) {

    var image: BotTileImageContent? = null
    var description: String? = null
    lateinit var title: String
    lateinit var button: BotTileButton

    override fun readPayload(payload: JSONObject) {
        // An absent or non-object "image" gives null; when it is present, "url" and
        // "accessibilityText" are required.
        image = payload.optJSONObject("image")?.let { image ->
            val url = image.getString("url")
            val text = image.getString("accessibilityText")
            // An unrecognised displayOptions value falls back to CROPPED, e.g. "center" becomes
            // CENTER and "fit" becomes CROPPED; a missing displayOptions key still throws
            // JSONException, which this catch does not handle.
            val scaleType = try {
                val option = image
                    .getString("displayOptions")
                    .toUpperCase()
                BotTileImageContent.ScaleType.valueOf(option)
            } catch (e: IllegalArgumentException) {
                BotTileImageContent.ScaleType.CROPPED
            }
            BotTileImageContent(
                url = url,
                scaleType = scaleType,
                accessibilityText = text
            )
        }
        title = payload.getString("title")
        // A missing key and an explicit JSON null both give null; otherwise optString returns the
        // value as a string.
        description = if (payload.isNull("description")) {
            null
        } else {
            payload.optString("description", null)
        }
        payload.getJSONObject("button").also { button ->
            val title = button.getString("title")
            val uri = button.getString("url")
            this.button = BotTileButton(title, uri)
        }
    }

    override fun buildPayload(): JSONObject {
        val json = JSONObject()

        // With no image, imageJson is null, and put with a null value leaves the key out; readPayload's
        // optJSONObject then reads it back as null.
        val imageJson = image?.let {
            JSONObject().apply {
                put("url", it.url)
                put("accessibilityText", it.accessibilityText)
                put("displayOptions", it.scaleType)
            }
        }
        val buttonJson = button.let {
            JSONObject().apply {
                put("title", it.title)
                put("url", it.uri)
            }
        }

        json.let {
            it.put("image", imageJson)
            it.put("title", title)
            // A null description is likewise left out, and readPayload reads it back as null.
            it.put("description", description)
            it.put("button", buttonJson)
        }
        return json
    }

    /**
     * Compares the type through super, then all four fields, so tiles that differ only in image
     * scale mode are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TileResponse) return false
        if (!super.equals(other)) return false

        if (title != other.title) return false
        if (button != other.button) return false
        if (image != other.image) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Uses the same fields as equals; a null image or description contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    companion object {
        private const val TYPE_TILE_RESPONSE = "tile_response"
    }
}
