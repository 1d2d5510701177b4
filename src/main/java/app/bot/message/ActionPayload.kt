/*
 * Lets callers read the action Uri of a payload without knowing its class.
 */
package app.bot.message

import android.net.Uri

/**
 * A payload that names the action an action message opens.
 */
interface ActionPayload : BotPayload {
    val action: Uri
}
