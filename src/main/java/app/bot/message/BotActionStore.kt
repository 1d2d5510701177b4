/*
 * Bots' stored actions and suggestions are read as RxJava flowables; getAction hands back an
 * Actions whose asFlowable yields them.
 */
package app.bot.message

import io.reactivex.Flowable

/**
 * The stored actions and suggestions of the bots.
 */
interface BotActionStore {

    /**
     * The actions stored under an id; they are read when the flowable is subscribed.
     */
    fun getAction(id: Long): Actions

    /**
     * The suggestions stored for a bot, as suggestion messages from the bot to the recipient, in
     * their stored order or shuffled.
     */
    fun loadSuggestions(recipientGuid: String, botId: Long, shuffled: Boolean): Flowable<BotMessage>

    /**
     * A single-method interface, so an implementation can be a lambda that builds the flowable on
     * demand.
     */
    fun interface Actions {
        fun asFlowable(): Flowable<BotAction>
    }
}
