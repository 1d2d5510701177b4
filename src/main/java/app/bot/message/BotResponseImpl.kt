/*
 * Plain bot response holding most constructor values as given; isHandled reports the private
 * successful flag, so a response built with false counts as unhandled.
 */
package app.bot.message

import app.bot.data.BotSerializable
import java.util.Date

class BotResponseImpl(
    private val successful: Boolean,
    override val timestamp: Date,
    override val type: String,
    override val intent: String?,
    // accepted but not kept
    extraText: String?,
    override val text: String?,
    override val data: BotMessageData,
    override val conversationId: String?,
    override val context: String?,
    override val additionalContent: List<BotSerializable>?
) : BotResponse {
    override val isHandled: Boolean
        get() = successful

}
