/*
 * Picks what follows a bot message by its intent. A suggestion intent emits the message as a
 * simple message followed by suggestions from the action store; a fallback intent does so only
 * every Nth time per bot and otherwise echoes the message. Any other intent emits the message
 * followed by one suggestion per button in its SuggestionButtonsMessage additional content.
 */
package app.bot.action

import androidx.collection.LongSparseArray
import app.bot.message.BotMessage
import app.bot.message.EmptyPayload
import app.bot.message.asSimpleBotMessage
import app.bot.pipeline.Bot
import app.core.modules.conversation.bot.BotComponent
import app.core.modules.conversation.bot.BotConfigSource
import app.bot.data.BotButton
import app.bot.data.SuggestionButtonsMessage
import io.reactivex.Flowable
import java.util.Date

/**
 * Processes default fallback messages and passed through suggestion items
 */
class SuggestionBotProcessor(private var botComponent: BotComponent,
                             private var config: BotConfigSource = botComponent.config)
    : BotMessageProcessor {

    /**
     * Fallbacks seen per bot id since suggestions were last loaded, kept in memory for this
     * instance.
     */
    private val suggestionCounts = LongSparseArray<Int>()

    fun process(message: BotMessage, bot: Bot): Flowable<BotMessage> {
        val result = when (message.intent) {
            config.suggestionIntent -> processAction(message, bot)
            config.fallbackIntent -> processWithThrottle(message, bot)
            else -> null
        }

        return result ?: getAdditionalContentSuggestions(message)
    }

    private fun processWithThrottle(message: BotMessage, bot: Bot): Flowable<BotMessage> {
        return when {
            isThrottled(bot) -> processAction(message, bot)
            else -> Flowable.just(message)
        }
    }

    private fun processAction(message: BotMessage, bot: Bot): Flowable<BotMessage> {
        // concatWith emits the simple message first and subscribes to the stored suggestions only
        // after it completes.
        return Flowable.just(message.asSimpleBotMessage())
                .concatWith(botComponent.actionStore.loadSuggestions(message.recipientGuid, bot.id, false))
    }

    /**
     * Counts this fallback and reports whether it reaches the limit, resetting to 0 when it does.
     * With fallbackSuggestionCount 3, one bot's calls store 1, 2, then 0 and return true; a limit
     * of 1 or less throttles every call.
     */
    private fun isThrottled(bot: Bot): Boolean {
        val consecutiveCount = suggestionCounts[bot.id]
        val nextSuggestionCount = consecutiveCount?.plus(1) ?: 1

        val throttled = nextSuggestionCount >= config.fallbackSuggestionCount
        val consecutiveAfterThrottling = when {
            throttled -> 0
            else -> nextSuggestionCount
        }
        suggestionCounts.put(bot.id, consecutiveAfterThrottling)

        return throttled
    }

    /**
     * The original message always comes first; buttons from all SuggestionButtonsMessage items
     * follow in order, and null additional content yields only the original.
     */
    private fun getAdditionalContentSuggestions(message: BotMessage): Flowable<BotMessage> {
        return Flowable.just(message)
                .flatMap {
                    val recipientGuid = message.recipientGuid
                    val senderGuid = message.senderGuid
                    when (it.additionalContent) {
                        null -> Flowable.empty()
                        else -> Flowable.fromIterable(it.additionalContent!!)
                                .filter { it is SuggestionButtonsMessage }
                                .cast(SuggestionButtonsMessage::class.java)
                                .flatMap { Flowable.fromIterable(it.buttons) }
                                .map { createSuggestion(it, recipientGuid, senderGuid) }
                    }
                }.startWith(message)
    }

    /**
     * Each button gets a random guid and one timestamp for sent and received; recipient and sender
     * are copied unchanged.
     */
    private fun createSuggestion(button: BotButton, recipientGuid: String, senderGuid: String): BotMessage {
        val date = Date()
        return BotMessage(
                id = null,
                guid = java.util.UUID.randomUUID().toString(),
                requestStatus = "success",
                type = "suggestion",
                context = null,
                sentTimestamp = date,
                receivedTimestamp = date,
                recipientGuid = recipientGuid,
                senderGuid = senderGuid,
                text = button.text,
                data = EmptyPayload(),
                intent = null,
                conversationId = null,
                additionalContent = null
        )
    }

}
