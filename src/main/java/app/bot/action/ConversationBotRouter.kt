package app.bot.action

import app.bot.message.ActionBotMessageData
import app.bot.message.BotAction
import app.bot.message.BotActionStore
import app.bot.message.BotMessage
import app.bot.message.BotMessageData
import app.bot.message.BotUtil
import com.selbero.azimov.helper.ResetNotifier
import app.core.modules.conversation.bot.BotComponent
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.Predicate
import java.util.concurrent.ConcurrentHashMap

class ConversationBotRouter(private val component: BotComponent) : BotMessageRouter, ResetNotifier.Listener {

    /**
     * Kept as a var so onReset can swap in the component's current store.
     */
    @Volatile
    private var store: BotActionStore = component.actionStore

    private val actionFlows = mutableMapOf<String, Lazy<BotActionHandler<BotMessageData>>>()
    /**
     * Keyed by sender guid. Cleared on reload so flows built from the previous store are not
     * reused.
     */
    private val cachedActions: ConcurrentHashMap<String, Flowable<BotAction>> = ConcurrentHashMap()

    override fun onReset() {
        // The store is swapped first, so flows built after the clear come from the new store.
        store = component.actionStore
        cachedActions.clear()
    }

    /**
     * Returns the action flowable for the given guid, caching it once it has been loaded from the store.
     */
    private fun getActions(guid: String): Flowable<BotAction> = cachedActions[guid]
        ?: BotUtil.getActionId(guid)?.let {
            // Only guids that BotUtil maps to an action id are cached. Any other guid yields an
            // uncached empty flowable on every call.
            store.getAction(it).asFlowable().run {
                cachedActions[guid] = this
                this
            }

        } ?: Flowable.empty()

    override fun findHandlers(message: BotMessage): Maybe<BotActionHandler<BotMessageData>> {
        val data = message.data
        return Maybe.create<BotActionHandler<BotMessageData>> {
            (data as? ActionBotMessageData)?.uri
                ?.let { uri ->
                    actionFlows[uri.path ?: ""]?.value?.let { handler ->
                        it.onSuccess(handler)
                    }
                }
            // Maybe ignores onComplete after onSuccess. So this only ends empty when there is no
            // uri, no handler for the path, or no path at all (looked up as "").
            it.onComplete()
        }
    }

    /**
     * Emits a handler for the first stored action whose intent equals the message's intent, or
     * completes empty.
     */
    override fun findActions(message: BotMessage) = getActions(message.senderGuid)
        .filter(ActionIntentFilter(message))
        .firstElement()
        .map<BotActionHandler<ActionBotMessageData>> { ActionBotMessageHandler(it, component.config) }

    private class ActionIntentFilter(private val message: BotMessage) : Predicate<BotAction> {
        override fun test(action: BotAction): Boolean {
            // Plain equality, so an action with a null intent matches a message with a null
            // intent.
            return action.intent == message.intent
        }
    }
}
