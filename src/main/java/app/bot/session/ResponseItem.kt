/*
 * Common shape of listed entities: id, type, title, optional picture, link.
 */
package app.bot.session

import android.net.Uri

/**
 * One entity of a compound response, such as an event session.
 */
interface ResponseItem {
    val id: Long
    val type: String
    val title: String
    val pictureUri: Uri?
    val link: Uri
    val empty: Any?
}
