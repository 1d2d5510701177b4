/*
 * Holds one event session as a ResponseItem, with hand-written equals, hashCode and toString
 * covering all eight constructor values, so instances with equal values compare equal and hash
 * alike.
 */
package app.bot.session

import android.net.Uri
import java.util.Date

/**
 * A [SessionBotResult] represents an event session.
 */
class SessionBotResult(sessionId: Long,
                       override val title: String,
                       val startDate: Date?,
                       val endDate: Date?,
                       val location: String?,
                       override val pictureUri: Uri?,
                       override val link: Uri,
                       val isTba: Boolean) : ResponseItem {
    override val type: String = "session"

    /**
     * Kept private and exposed only through id.
     */
    private val sessionId = sessionId

    override val id: Long
        get() = sessionId

    /**
     * Always null, typed Nothing?.
     */
    override val empty: Nothing? = null

    /**
     * Combines the fields with the 31 multiplier, using 0 for each null optional field and 1 or 0
     * for isTba.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (pictureUri?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        result = 31 * result + (if (isTba) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionBotResult) return false

        // id returns sessionId, so this checks the same value hashCode uses.
        if (id != other.id) return false
        if (title != other.title) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (location != other.location) return false
        if (pictureUri != other.pictureUri) return false
        if (link != other.link) return false
        if (isTba != other.isTba) return false

        return true
    }

    override fun toString(): String {
        // Absent optional fields print as null.
        return "SessionCompoundBotResult(id=$id, title=$title, startDate=$startDate, endDate=$endDate, location=$location, pictureUri=$pictureUri, link=$link, isTba=$isTba)"
    }
}
