/*
 * Builds the string ids the bot code passes around. Bot guids carry the bot's numeric id after a
 * prefix, and message guids are name-based UUIDs. Session ids name either a signed-in profile or
 * this installation.
 */
package app.bot.message

import android.content.Context
import com.selbero.azimov.data.UserProfile
import java.util.Date
import java.util.UUID

/**
 * Guids of bots, users and messages.
 */
object BotUtil {

    /**
     * getBotGuid(7) gives "bot:7"; getActionId("bot:7") gives 7, while "bot:x" gives null because
     * toLongOrNull fails.
     */
    private const val BOT_PREFIX = "bot:"
    private const val SYSTEM_GUID = "system"
    private const val PREFERENCES = "bot_session"
    private const val DEVICE_ID = "device_id"

    /**
     * The guid of the bot with the given id; getActionId reads the id back from it.
     */
    @JvmStatic
    fun getBotGuid(id: Long): String = BOT_PREFIX + id

    /**
     * The id a bot's actions are stored under, or null for a guid that is not a bot's.
     */
    @JvmStatic
    fun getActionId(guid: String): Long? =
        if (guid.startsWith(BOT_PREFIX)) guid.substring(BOT_PREFIX.length).toLongOrNull() else null

    /**
     * The same sender, recipient and time always give the same guid.
     */
    @JvmStatic
    fun getMessageGuid(senderGuid: String, recipientGuid: String, time: Date): String =
        UUID.nameUUIDFromBytes("$senderGuid/$recipientGuid/${time.time}".toByteArray()).toString()

    @JvmStatic
    fun getSystemGuid(): String = SYSTEM_GUID

    /**
     * Signed-in users are keyed by their attendee id under a "user:" prefix.
     */
    @JvmStatic
    fun createSessionId(profile: UserProfile): String = "user:" + profile.attendeeId

    /**
     * A signed-out user is known by an id made once per installation.
     */
    @JvmStatic
    fun createSessionId(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // The first call stores a random UUID, and later calls read the same value back, so the
        // device id stays stable across calls.
        val id = preferences.getString(DEVICE_ID, null)
            ?: randomId().also { preferences.edit().putString(DEVICE_ID, it).apply() }
        return "device:$id"
    }

    @JvmStatic
    fun randomId(): String = UUID.randomUUID().toString()
}
