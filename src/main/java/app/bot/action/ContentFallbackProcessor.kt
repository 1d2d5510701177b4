package app.bot.action

import app.bot.message.BotMessage
import app.bot.message.asTileBotMessage
import app.bot.pipeline.Bot
import app.bot.data.BotSerializable
import app.bot.data.TileResponse
import io.reactivex.Flowable

/**
 * This processor handles cases in which the bot returns
 * tile content as [TileResponse] additional content
 */
class ContentFallbackProcessor : BotMessageProcessor {

    /**
     * One tile message is emitted per TileResponse item, so several tiles give several copies of
     * the same message. With none, including null additional content, the original message is
     * emitted once.
     */
    fun process(message: BotMessage, bot: Bot): Flowable<BotMessage> = Flowable.just(message)
            .flatMap {
                // Emit the additional content items
                Flowable.fromIterable<BotSerializable?>(it.additionalContent ?: emptyList())
            }.filter {
                // Handle tile content
                it is TileResponse
            }
            .map {
                // Turn the original message into a tile message
                message.asTileBotMessage()
            }
            .defaultIfEmpty(
                // Nothing wrapped, give back original message
                message
            )

}
