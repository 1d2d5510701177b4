/*
 * Identity of a bot; its guid serves as the sender of messages built from its responses.
 */
package app.bot.pipeline

data class Bot (
    val guid: String,
    val id: Long,
    val name: String?,
    val avatar: String?
)
