/*
 * Keeps one action Uri; setPayload parses stored text into it, and serialize writes it back as its
 * string form.
 */
package app.bot.message

import android.net.Uri

/**
 * The Uri of a stored action, serialized as its string form.
 */
class ActionBotMessageData(uri: Uri = Uri.EMPTY) : ActionPayload {

    var uri: Uri = uri
        private set

    override val action: Uri
        get() = uri

    override fun setPayload(payload: String) {
        uri = Uri.parse(payload)
    }

    override fun serialize(): String = uri.toString()
}
