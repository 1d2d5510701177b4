/*
 * Contract for answering a query with a stream of bot responses.
 */
package app.bot.message

import io.reactivex.Flowable

interface BotResponder {
    fun respond(query: BotQuery): Flowable<BotResponse>
}
