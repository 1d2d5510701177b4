package app.bot.pipeline

import app.bot.action.BotMessage
import app.bot.action.RecordedMessage
import app.bot.message.BotUtil
import app.bot.pipeline.content.SuggestionGroup
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.Predicate
import java.util.Calendar

/**
 * The calendar supplies the time stamped on, and hashed into, each suggestion's guid; it moves on
 * a millisecond per suggestion, so no two suggestions share a guid.
 */
class SuggestionEngine(private val calendar: Calendar = Calendar.getInstance()) : SuggestionProvider {

    /**
     * Every generated suggestion is sent from this guid to the user.
     */
    private val systemGuid = BotUtil.getSystemGuid()

    /**
     * Returns a flowable of suggestion messages built from the last message of the stream,
     * if that message succeeded, came from another user and carries additional content.
     */
    override fun suggest(
        userGuid: String,
        message: Flowable<BotMessage<*>>
    ): Maybe<Flowable<BotMessage<*>>> = message
        .lastElement()
        .filter(SuccessfulMessageFilter)
        .filter(ForeignUserFilter(userGuid))
        .filter(NonEmptySuggestionFilter)
        .map {
            // Only the stream's last message counts, and it must pass all three filters;
            // otherwise, or for an empty stream, the Maybe completes empty.
            deferSuggestions(userGuid, it)
        }

    /**
     * Defers building a flowable that emits one new message for each suggestion found
     * in the message's suggestion groups, then completes.
     */
    private fun deferSuggestions(userGuid: String, message: BotMessage<*>): Flowable<BotMessage<*>> =
        Flowable.defer {
            // Content is read at subscription, and each subscription builds new messages and
            // guids.
            Flowable.create<BotMessage<*>>({ emitter ->
                val filteredSuggestions = message.additionalContent
                    ?.filterIsInstance<SuggestionGroup>()
                    // Pull suggestions out of their groups and deal with them independently
                    ?.flatMap { it.suggestions }
                    // Wrap each suggestion in a new message with its own id
                    ?.map { suggestion ->
                        val time = calendar.apply { add(Calendar.MILLISECOND, 1) }.time
                        // Received time comes from the calendar and sent time from the source
                        // message. Null additionalContent means a suggestion never passes
                        // NonEmptySuggestionFilter itself, so suggestions do not chain.
                        RecordedMessage(
                            BotUtil.getMessageGuid(systemGuid, userGuid, time),
                            "suggestion",
                            "success",
                            null,
                            time,
                            message.sentTimestamp,
                            userGuid,
                            systemGuid,
                            suggestion.text,
                            message.conversationId,
                            message.context,
                            null
                        )
                    } ?: emptyList()

                // Emit each suggestion message
                filteredSuggestions.forEach {
                    // Emitted synchronously; BUFFER holds them until downstream requests them.
                    emitter.onNext(it)
                }
                // Also reached when the content holds no SuggestionGroup, which
                // NonEmptySuggestionFilter does not check, giving an empty flowable.
                emitter.onComplete()
            }, BackpressureStrategy.BUFFER)
        }

    private object SuccessfulMessageFilter : Predicate<BotMessage<*>> {
        /**
         * Must match the "success" status set by MessageResponseMerger.
         */
        override fun test(message: BotMessage<*>): Boolean = message.messageStatus == "success"
    }

    private class ForeignUserFilter(val userGuid: String) : Predicate<BotMessage<*>> {
        /**
         * Messages the user sent themselves never trigger suggestions.
         */
        override fun test(message: BotMessage<*>): Boolean = message.senderGuid != userGuid
    }

    private object NonEmptySuggestionFilter : Predicate<BotMessage<*>> {
        /**
         * Rejects both null and empty content.
         */
        override fun test(message: BotMessage<*>): Boolean = !message.additionalContent.isNullOrEmpty()
    }
}
