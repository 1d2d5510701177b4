/*
 * Parses server time text into epoch milliseconds, returning null for null input or for text that
 * SimpleDateFormat cannot parse.
 */
package app.features.telrolin.data

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the map server's times, "yyyy-MM-dd'T'HH:mm:ss", as epoch milliseconds; null when the text
 * is missing or not such a time.
 */
class TimeParser {

    fun parse(time: String?): Long? =
        try {
            // No time zone is set, so the text is read in the device's default time zone.
            time?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it)?.time }
        } catch (e: ParseException) {
            null
        }
}
