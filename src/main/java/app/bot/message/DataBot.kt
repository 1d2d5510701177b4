package app.bot.message

/**
 * Bot identity with both a string guid and a numeric id; name and avatar may be absent.
 */
data class DataBot (
    val guid: String,
    val id: Long,
    val name: String?,
    val avatar: String?
)
