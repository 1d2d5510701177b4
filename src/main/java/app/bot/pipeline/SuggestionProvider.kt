/*
 * Contract turning a user's message stream into an optional stream of suggestion messages.
 */
package app.bot.pipeline

import app.bot.action.BotMessage
import io.reactivex.Flowable
import io.reactivex.Maybe

interface SuggestionProvider {

    fun suggest(userGuid: String, message: Flowable<BotMessage<*>>): Maybe<Flowable<BotMessage<*>>>

}
